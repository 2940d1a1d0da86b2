/*
 * Holds two providers of ColumnNewsPresenter, one for the base class's presenter and one for the
 * fragment's own mPresenter field; the constructor and create() only store them. Each
 * injectMembers call asks each provider once, so whether both fields receive the same presenter
 * depends on the providers themselves.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;

import dagger.internal.InjectedFieldSignature;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.dravator.xinhuaen.mvp.presenter.ColumnNewsPresenter;

/**
 * Dagger member injector for SubNewsFragment. injectMembers() fills both the base presenter through
 * PresenterInjector and the mPresenter field.
 */
public final class SubNewsFragment_MembersInjector implements MembersInjector<SubNewsFragment> {
  /**
   * Supplies the presenter that PresenterInjector writes into the base class.
   */
  private final Provider<ColumnNewsPresenter> presenterProvider;

  /**
   * Supplies the value for the fragment's mPresenter field.
   */
  private final Provider<ColumnNewsPresenter> mPresenterProvider;

  public SubNewsFragment_MembersInjector(Provider<ColumnNewsPresenter> presenterProvider,
      Provider<ColumnNewsPresenter> mPresenterProvider) {
    this.presenterProvider = presenterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SubNewsFragment> create(
      Provider<ColumnNewsPresenter> presenterProvider,
      Provider<ColumnNewsPresenter> mPresenterProvider) {
    return new SubNewsFragment_MembersInjector(presenterProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(SubNewsFragment instance) {
    // The base presenter is injected before mPresenter, each from its own provider call.
    PresenterInjector.injectPresenter(instance, presenterProvider.get());
    injectPresenter(instance, mPresenterProvider.get());
  }

  @InjectedFieldSignature("net.dravator.xinhuaen.mvp.ui.fragment.SubNewsFragment.mPresenter")
  public static void injectPresenter(SubNewsFragment instance, ColumnNewsPresenter presenter) {
    instance.mPresenter = presenter;
  }
}

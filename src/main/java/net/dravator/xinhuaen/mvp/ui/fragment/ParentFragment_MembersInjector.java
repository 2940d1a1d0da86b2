package net.dravator.xinhuaen.mvp.ui.fragment;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import net.dravator.xinhuaen.mvp.presenter.ColumnPresenter;

/**
 * Dagger member injector for ParentFragment: the base presenter through PresenterInjector and the
 * presenter3 field.
 */
public final class ParentFragment_MembersInjector implements MembersInjector<ParentFragment> {
  private final Provider<ColumnPresenter> presenterProvider;

  private final Provider<ColumnPresenter> presenter3Provider;

  public ParentFragment_MembersInjector(Provider<ColumnPresenter> presenterProvider,
      Provider<ColumnPresenter> presenter3Provider) {
    this.presenterProvider = presenterProvider;
    this.presenter3Provider = presenter3Provider;
  }

  public static MembersInjector<ParentFragment> create(Provider<ColumnPresenter> presenterProvider,
      Provider<ColumnPresenter> presenter3Provider) {
    return new ParentFragment_MembersInjector(presenterProvider, presenter3Provider);
  }

  @Override
  public void injectMembers(ParentFragment instance) {
    PresenterInjector.injectPresenter(instance, presenterProvider.get());
    injectPresenter3(instance, presenter3Provider.get());
  }

  @InjectedFieldSignature("net.dravator.xinhuaen.mvp.ui.fragment.ParentFragment.presenter3")
  public static void injectPresenter3(ParentFragment instance, ColumnPresenter presenter3) {
    instance.presenter3 = presenter3;
  }
}

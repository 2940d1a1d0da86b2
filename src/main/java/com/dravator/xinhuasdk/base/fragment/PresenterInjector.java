/*
 * Dagger members injector that fills BaseFragment's public presenter field: create wraps a
 * Provider, and injectMembers requests a presenter from it and assigns it through injectPresenter.
 */
package com.dravator.xinhuasdk.base.fragment;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import com.dravator.xinhuasdk.mvp.BasePresenter;

import dagger.MembersInjector;

public final class PresenterInjector<P extends BasePresenter> implements MembersInjector<BaseFragment<P>> {
  private final Provider<P> presenterProvider;

  public PresenterInjector(Provider<P> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static <P extends BasePresenter> MembersInjector<BaseFragment<P>> create(
      Provider<P> presenterProvider) {
    return new PresenterInjector<P>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseFragment<P> instance) {
    // A new get call is made per injection; whether that returns a shared instance depends on the
    // provider's scope.
    injectPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.dravator.xinhuasdk.base.fragment.HBaseFragment.mPresenter")
  public static <P extends BasePresenter> void injectPresenter(BaseFragment<P> instance,
      P presenter) {
    instance.presenter = presenter;
  }
}

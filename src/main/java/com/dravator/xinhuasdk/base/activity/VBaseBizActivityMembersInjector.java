/*
 * Dagger members injector for VBaseBizActivity. It keeps a Provider of the presenter type, and on
 * injectMembers it takes one presenter from it and assigns it through the static injectPresenter.
 * VB only appears in the signatures.
 */
package com.dravator.xinhuasdk.base.activity;

import androidx.viewbinding.ViewBinding;

import com.dravator.xinhuasdk.mvp.BasePresenter;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class VBaseBizActivityMembersInjector<VB extends ViewBinding, P extends BasePresenter> implements MembersInjector<VBaseBizActivity<VB, P>> {
    private final Provider<P> presenterProvider;

    public VBaseBizActivityMembersInjector(Provider<P> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static <VB extends ViewBinding, P extends BasePresenter> MembersInjector<VBaseBizActivity<VB, P>> create(Provider<P> presenterProvider) {
        return new VBaseBizActivityMembersInjector<>(presenterProvider);
    }

    @Override
    public void injectMembers(VBaseBizActivity<VB, P> instance) {
        // The provider is queried on every injection, not cached, so two injected activities get
        // independent get() results.
        injectPresenter(instance, presenterProvider.get());
    }

    @InjectedFieldSignature("com.dravator.xinhuasdk.base.activity.VBaseBizActivity.mPresenter")
    public static <VB extends ViewBinding, P extends BasePresenter> void injectPresenter(VBaseBizActivity<VB, P> instance, P presenter) {
        // Plain field assignment that works because presenter is reachable from this package;
        // being static, it can be called without building an injector.
        instance.presenter = presenter;
    }
}

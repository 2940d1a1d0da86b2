/*
 * Dagger members injector for HBaseActivity. It holds a Provider of the presenter type. On
 * injectMembers it fetches one presenter and writes it into the activity's presenter field through
 * the static injectPresenter.
 */
package com.dravator.xinhuasdk.base.activity;

import com.dravator.xinhuasdk.mvp.BasePresenter;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class HBaseActivityMembersInjector<P extends BasePresenter> implements MembersInjector<HBaseActivity<P>> {
    private final Provider<P> presenterProvider;

    public HBaseActivityMembersInjector(Provider<P> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static <P extends BasePresenter> MembersInjector<HBaseActivity<P>> create(Provider<P> presenterProvider) {
        return new HBaseActivityMembersInjector<>(presenterProvider);
    }

    @Override
    public void injectMembers(HBaseActivity<P> instance) {
        // Calls get() once per injection, so each activity receives whatever instance the
        // provider's binding yields at that moment.
        injectPresenter(instance, presenterProvider.get());
    }

    @InjectedFieldSignature("com.dravator.xinhuasdk.base.activity.HBaseActivity.mPresenter")
    public static <P extends BasePresenter> void injectPresenter(HBaseActivity<P> instance, P presenter) {
        instance.presenter = presenter;
    }
}

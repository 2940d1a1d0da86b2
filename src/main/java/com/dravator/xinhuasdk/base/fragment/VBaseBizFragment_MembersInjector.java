/*
 * A Dagger MembersInjector for VBaseBizFragment: injectMembers takes a presenter from the provider
 * and writes it straight into the mPresenter field through the static injectPresenter. The write
 * is a direct field access, so mPresenter must stay visible to this package.
 */
package com.dravator.xinhuasdk.base.fragment;

import androidx.viewbinding.ViewBinding;

import dagger.internal.InjectedFieldSignature;

import dagger.MembersInjector;

import com.dravator.xinhuasdk.mvp.BasePresenter;

import javax.inject.Provider;

public final class VBaseBizFragment_MembersInjector<VB extends ViewBinding, P extends BasePresenter> implements MembersInjector<VBaseBizFragment<VB, P>> {
    private final Provider<P> presenterProvider;

    public VBaseBizFragment_MembersInjector(Provider<P> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static <VB extends ViewBinding, P extends BasePresenter> MembersInjector<VBaseBizFragment<VB, P>> create(Provider<P> presenterProvider) {
        return new VBaseBizFragment_MembersInjector<VB, P>(presenterProvider);
    }

    @Override
    public void injectMembers(VBaseBizFragment<VB, P> instance) {
        // The provider is asked once per injected fragment, so whether fragments share a presenter
        // depends on the provider's scoping.
        injectPresenter(instance, presenterProvider.get());
    }


    /**
     * The annotation names the field that this method writes.
     */
    @InjectedFieldSignature("com.dravator.xinhuasdk.base.fragment.VBaseBizFragment.mPresenter")
    public static <VB extends ViewBinding, P extends BasePresenter> void injectPresenter(VBaseBizFragment<VB, P> instance, P presenter) {
        instance.mPresenter = presenter;
    }
}

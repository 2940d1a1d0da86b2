/*
 * This Dagger members injector is built by create from two providers. injectMembers first hands a
 * presenter to the base fragment through PresenterInjector, then writes a second one into the
 * columnPresenter field. Whether the two calls to get() return the same object depends on how the
 * providers are scoped.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import net.dravator.xinhuaen.mvp.presenter.ColumnPresenter;

/**
 * Supplies a ColumnPresenter twice: once through PresenterInjector for the base fragment and once
 * into the columnPresenter field. Each comes from its own provider's get().
 */
public final class ParentFragment_MembersInjector implements MembersInjector<ParentFragment> {

    /**
     * Provides the presenter that goes to the base fragment.
     */
    private final Provider<ColumnPresenter> basePresenterProvider;
    /**
     * Provides the presenter that goes into the columnPresenter field.
     */
    private final Provider<ColumnPresenter> columnPresenterProvider;

    public ParentFragment_MembersInjector(Provider<ColumnPresenter> basePresenterProvider, Provider<ColumnPresenter> columnPresenterProvider) {

        this.basePresenterProvider = basePresenterProvider;
        this.columnPresenterProvider = columnPresenterProvider;
    }

    public static MembersInjector<ParentFragment> create(Provider<ColumnPresenter> basePresenterProvider,
                                                       Provider<ColumnPresenter> columnPresenterProvider) {
        return new ParentFragment_MembersInjector(basePresenterProvider, columnPresenterProvider);
    }

    @Override
    public void injectMembers(ParentFragment instance) {
        // The base fragment's presenter is injected before the field is written.
        PresenterInjector.injectPresenter(instance,basePresenterProvider.get());
        injectColumnPresenter(instance, columnPresenterProvider.get());
    }

    /**
     * Records the fully qualified field this static setter writes, ParentFragment.columnPresenter.
     */
    @InjectedFieldSignature("net.dravator.xinhuaen.mvp.ui.fragment.ParentFragment.columnPresenter")
    public static void injectColumnPresenter(ParentFragment instance, ColumnPresenter columnPresenter) {
        // The field is written directly, so it must stay visible to this class in the same
        // package. Because the method is static, it can be called without an injector instance.
        instance.columnPresenter = columnPresenter;
    }
}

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

    private final Provider<ColumnPresenter> basePresenterProvider;
    private final Provider<ColumnPresenter> homePresenterProvider;

    public ParentFragment_MembersInjector(Provider<ColumnPresenter> basePresenterProvider, Provider<ColumnPresenter> homePresenterProvider) {

        this.basePresenterProvider = basePresenterProvider;
        this.homePresenterProvider = homePresenterProvider;
    }

    public static MembersInjector<ParentFragment> create(Provider<ColumnPresenter> basePresenterProvider,
                                                       Provider<ColumnPresenter> homePresenterProvider) {
        return new ParentFragment_MembersInjector(basePresenterProvider, homePresenterProvider);
    }

    @Override
    public void injectMembers(ParentFragment instance) {
        PresenterInjector.injectPresenter(instance,basePresenterProvider.get());
        injectMHomePresenter(instance, homePresenterProvider.get());
    }

    /**
     * Records the fully qualified field this static setter writes, ParentFragment.columnPresenter.
     */
    @InjectedFieldSignature("net.dravator.xinhuaen.mvp.ui.fragment.ParentFragment.columnPresenter")
    public static void injectMHomePresenter(ParentFragment instance, ColumnPresenter mHomePresenter) {
        instance.columnPresenter = mHomePresenter;
    }
}

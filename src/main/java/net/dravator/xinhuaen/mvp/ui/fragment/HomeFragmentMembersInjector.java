package net.dravator.xinhuaen.mvp.ui.fragment;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;

import dagger.internal.InjectedFieldSignature;

import inject.MembersInjector;

import javax.inject.Provider;

import net.dravator.xinhuaen.mvp.presenter.ColumnPresenter;

/**
 * Supplies a ColumnPresenter twice: once through PresenterInjector for the base fragment and once
 * into the mHomePresenter field. Each comes from its own provider's get().
 */
public final class HomeFragmentMembersInjector implements MembersInjector<HomeFragment> {

    private final Provider<ColumnPresenter> basePresenterProvider;
    private final Provider<ColumnPresenter> homePresenterProvider;

    public HomeFragmentMembersInjector(Provider<ColumnPresenter> basePresenterProvider, Provider<ColumnPresenter> homePresenterProvider) {

        this.basePresenterProvider = basePresenterProvider;
        this.homePresenterProvider = homePresenterProvider;
    }

    public static MembersInjector<HomeFragment> create(Provider<ColumnPresenter> basePresenterProvider,
                                                       Provider<ColumnPresenter> homePresenterProvider) {
        return new HomeFragmentMembersInjector(basePresenterProvider, homePresenterProvider);
    }

    @Override
    public void injectMembers(HomeFragment instance) {
        PresenterInjector.injectPresenter(instance,basePresenterProvider.get());
        injectMHomePresenter(instance, homePresenterProvider.get());
    }

    /**
     * Records the fully qualified field this static setter writes, HomeFragment.mHomePresenter.
     */
    @InjectedFieldSignature("net.dravator.xinhuaen.mvp.ui.fragment.HomeFragment.mHomePresenter")
    public static void injectMHomePresenter(HomeFragment instance, ColumnPresenter mHomePresenter) {
        instance.mHomePresenter = mHomePresenter;
    }
}

/*
 * Supplies ColumnPresenter instances for dependency injection from five providers, one for each
 * presenter constructor argument. The factory is built through the constructor or the static
 * create. get then takes a fresh value from each provider and hands them to newInstance, which can
 * also be called directly when the values are already at hand. Apart from the providers, the class
 * holds no state.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import app.contract.NavColumnContract;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds ColumnPresenter objects from the NavColumn contract's model and view plus the shared
 * error handler, application and config module.
 */
public final class PresenterProviderFactory implements Factory<ColumnPresenter> {
    private final Provider<NavColumnContract.NavColumnModel> modelProvider;
    private final Provider<NavColumnContract.NavColumnView> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<ConfigModule> appManagerProvider;

    public PresenterProviderFactory(Provider<NavColumnContract.NavColumnModel> modelProvider,
                                    Provider<NavColumnContract.NavColumnView> viewProvider,
                                    Provider<RxErrorHandler> errorHandlerProvider,
                                    Provider<Application> applicationProvider,
                                    Provider<ConfigModule> appManagerProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Returns a new factory on every call, and nothing is cached.
     */
    public static PresenterProviderFactory create(
            Provider<NavColumnContract.NavColumnModel> modelProvider,
            Provider<NavColumnContract.NavColumnView> viewProvider,
            Provider<RxErrorHandler> errorHandlerProvider,
            Provider<Application> applicationProvider,
            Provider<ConfigModule> appManagerProvider) {
        return new PresenterProviderFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
    }

    public static ColumnPresenter newInstance(NavColumnContract.NavColumnModel model,
                                              NavColumnContract.NavColumnView view,
                                              RxErrorHandler errorHandler, Application application,
                                              ConfigModule appManager) {
        // Arguments are passed in the order the ColumnPresenter constructor takes them.
        return new ColumnPresenter(model, view, errorHandler, application, appManager);
    }

    @Override
    public ColumnPresenter get() {
        // Each call asks every provider again and builds a new presenter, so any sharing of one
        // instance has to come from the providers or whatever wraps this factory.
        return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(),
                applicationProvider.get(), appManagerProvider.get());
    }
}

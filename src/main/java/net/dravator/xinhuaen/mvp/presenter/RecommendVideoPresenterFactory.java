/*
 * Supplies RecommendVideoPresenter instances for dependency injection, holding one provider for
 * each presenter constructor argument. get asks each provider for a value and passes the values to
 * the static newInstance, which calls the presenter constructor in the same argument order. create
 * is a static alternative to the constructor. Nothing is cached here, so each get call yields a
 * new presenter.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import app.contract.ColumnNewsContract2;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class RecommendVideoPresenterFactory implements Factory<RecommendVideoPresenter> {
    /**
     * Each provider is read on every get call, not once at construction.
     */
    private final Provider<ColumnNewsContract2.ColumnNewsModel> modelProvider;
    private final Provider<ColumnNewsContract2.ColumnNewsView> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<ConfigModule> appManagerProvider;

    public RecommendVideoPresenterFactory(Provider<ColumnNewsContract2.ColumnNewsModel> modelProvider,
                                          Provider<ColumnNewsContract2.ColumnNewsView> viewProvider,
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
     * Returns a new factory on each call, and the providers are stored as given.
     */
    public static RecommendVideoPresenterFactory create(
            Provider<ColumnNewsContract2.ColumnNewsModel> modelProvider,
            Provider<ColumnNewsContract2.ColumnNewsView> viewProvider,
            Provider<RxErrorHandler> errorHandlerProvider,
            Provider<Application> applicationProvider,
            Provider<ConfigModule> appManagerProvider) {
        return new RecommendVideoPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
    }

    public static RecommendVideoPresenter newInstance(ColumnNewsContract2.ColumnNewsModel model,
                                                      ColumnNewsContract2.ColumnNewsView view,
                                                      RxErrorHandler errorHandler, Application application,
                                                      ConfigModule appManager) {
        // Usable without a factory when all five dependencies are already resolved.
        return new RecommendVideoPresenter(model, view, errorHandler, application, appManager);
    }

    @Override
    public RecommendVideoPresenter get() {
        // All five argument types differ, so swapping two of them would fail to compile rather
        // than wire the wrong value.
        return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(),
                applicationProvider.get(), appManagerProvider.get());
    }
}

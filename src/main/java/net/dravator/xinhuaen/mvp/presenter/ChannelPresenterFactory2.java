/*
 * Builds ColumnNewsPresenter2 objects from five injected dependencies. The constructor, or the
 * static create, keeps one Provider per dependency. Each get() call resolves all five providers
 * and passes the values to newInstance, which invokes the ColumnNewsPresenter2 constructor. Every
 * entry point uses the same argument order: model, view, error handler, application, config.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import app.contract.ColumnNewsContract;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ChannelPresenterFactory2 implements Factory<ColumnNewsPresenter2> {
    /**
     * Only the providers are held here, so a value is fetched from a provider at the moment get()
     * runs, never when the factory is built.
     */
    private final Provider<Application> applicationProvider;
    private final Provider<ConfigModule> configProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<ColumnNewsContract.ColumnNewsModel> modelProvider;
    private final Provider<ColumnNewsContract.ColumnNewsView> viewProvider;

    /**
     * The parameter order follows newInstance rather than the order in which the fields are
     * declared.
     */
    public ChannelPresenterFactory2(Provider<ColumnNewsContract.ColumnNewsModel> modelProvider, Provider<ColumnNewsContract.ColumnNewsView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> configProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.configProvider = configProvider;
    }

    @Override
    public ColumnNewsPresenter2 get() {
        // Because newInstance always uses new, repeated get() calls give distinct presenters even
        // if the providers return shared dependencies.
        return newInstance(this.modelProvider.get(), this.viewProvider.get(), this.errorHandlerProvider.get(), this.applicationProvider.get(), this.configProvider.get());
    }

    public static ChannelPresenterFactory2 create(Provider<ColumnNewsContract.ColumnNewsModel> modelProvider, Provider<ColumnNewsContract.ColumnNewsView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> configProvider) {
        return new ChannelPresenterFactory2(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, configProvider);
    }

    /**
     * Usable on its own when the caller already has the five values and no providers.
     */
    public static ColumnNewsPresenter2 newInstance(ColumnNewsContract.ColumnNewsModel model, ColumnNewsContract.ColumnNewsView view, RxErrorHandler errorHandler, Application application, ConfigModule configModule) {
        return new ColumnNewsPresenter2(model, view, errorHandler, application, configModule);
    }
}

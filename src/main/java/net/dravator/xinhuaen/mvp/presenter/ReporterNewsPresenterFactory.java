/*
 * Dagger factory for ReporterNewsPresenter, holding one provider for each constructor argument,
 * including the SDK ConfigModule. create wraps the providers in a factory, and newInstance builds
 * a presenter from ready values. get reads all five providers and returns a new presenter on every
 * call.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import app.contract.ReporterNewsContract.ReporterNewsModel;
import app.contract.ReporterNewsContract.ReporterNewsView;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ReporterNewsPresenterFactory implements Factory<ReporterNewsPresenter> {
    /**
     * Kept as providers, so values are fetched when get() runs, not when the factory is built.
     */
    private final Provider<ReporterNewsModel> modelProvider;
    private final Provider<ReporterNewsView> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<ConfigModule> sdkConfigProvider;


    public ReporterNewsPresenterFactory(Provider<ReporterNewsModel> modelProvider,
            Provider<ReporterNewsView> viewProvider,
            Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
            Provider<ConfigModule> sdkConfigProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.sdkConfigProvider = sdkConfigProvider;
    }

    public static ReporterNewsPresenterFactory create(Provider<ReporterNewsModel> modelProvider,
            Provider<ReporterNewsView> viewProvider,
            Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
            Provider<ConfigModule> sdkConfigProvider) {
        return new ReporterNewsPresenterFactory(modelProvider,viewProvider,
                errorHandlerProvider,applicationProvider,sdkConfigProvider);
    }

    /**
     * Takes arguments in the same order as the presenter constructor and as get(): model, view,
     * error handler, Application, ConfigModule.
     */
    public static ReporterNewsPresenter newInstance(
            ReporterNewsModel model, ReporterNewsView view, RxErrorHandler errorHandler,
            Application application, ConfigModule sdkConfig) {
        return new ReporterNewsPresenter(model, view, errorHandler, application, sdkConfig);
    }

    @Override
    public ReporterNewsPresenter get() {
        // Nothing is cached: two get() calls give two presenters, though the providers may hand
        // both the same dependencies.
        return new ReporterNewsPresenter(
                modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), sdkConfigProvider.get());
    }
}

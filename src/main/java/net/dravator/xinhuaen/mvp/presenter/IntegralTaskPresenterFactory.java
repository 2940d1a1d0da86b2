/*
 * Dagger factory that builds IntegralTaskPresenter from four providers. create wraps the providers
 * in a factory, and newInstance builds a presenter from ready values. get pulls one value from
 * each provider per call and returns a new presenter every time, with no caching. In each method
 * the argument order matches the presenter constructor: model, view, error handler, Application.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import app.contract.IntegralTaskContract.IntegralTaskModel;
import app.contract.IntegralTaskContract.IntegralTaskView;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class IntegralTaskPresenterFactory implements Factory<IntegralTaskPresenter> {
    /**
     * Providers are kept rather than values, so each get() asks them again.
     */
    private final Provider<IntegralTaskModel> modelProvider;
    private final Provider<IntegralTaskView> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;

    public IntegralTaskPresenterFactory(Provider<IntegralTaskModel> modelProvider,
            Provider<IntegralTaskView> viewProvider,
            Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
    }

    public static IntegralTaskPresenterFactory create(Provider<IntegralTaskModel> modelProvider,
            Provider<IntegralTaskView> viewProvider,
            Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider) {
        return new IntegralTaskPresenterFactory(
              modelProvider,viewProvider,errorHandlerProvider,applicationProvider
        );
    }

    /**
     * For callers that already hold the dependencies; no providers are touched.
     */
    public static IntegralTaskPresenter newInstance(
            IntegralTaskModel model, IntegralTaskView view, RxErrorHandler errorHandler, Application application
    ) {
        return new IntegralTaskPresenter(model, view, errorHandler, application);
    }

    @Override
    public IntegralTaskPresenter get() {
        // Providers are read in constructor order. Whatever scoping they apply decides whether
        // values are shared between the presenters built here.
        return new IntegralTaskPresenter(
                modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get());
    }
}

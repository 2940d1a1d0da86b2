/*
 * Builds FeedbackPresenter instances for Dagger from five providers. get() pulls a value from each
 * provider and passes them to the presenter constructor, so every call yields a new presenter.
 * create wraps the providers into a factory, and newInstance builds a presenter directly from
 * values that are already resolved.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import app.contract.FeedbackContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class PresenterFactory2 implements Factory<FeedbackPresenter> {
    private final Provider<FeedbackContract.FeedbackModel> modelProvider;
    private final Provider<FeedbackContract.FeedbackView> viewProvider;
    private final Provider<RxErrorHandler> rxErrorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<ConfigModule> sdkConfigProvider;

    public PresenterFactory2(
            Provider<FeedbackContract.FeedbackModel> modelProvider,
            Provider<FeedbackContract.FeedbackView> viewProvider,
            Provider<RxErrorHandler> rxErrorHandlerProvider,
            Provider<Application> applicationProvider,
            Provider<ConfigModule> sdkConfigProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.rxErrorHandlerProvider = rxErrorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.sdkConfigProvider = sdkConfigProvider;
    }

    /**
     * Providers are read in constructor order: model, view, error handler, application, config.
     * Whether each get() returns a shared object or a new one depends on the provider.
     */
    @Override
    public FeedbackPresenter get() {
        return newInstance(
                modelProvider.get(),
                viewProvider.get(),
                rxErrorHandlerProvider.get(),
                applicationProvider.get(),
                sdkConfigProvider.get());
    }

    public static PresenterFactory2 create(
            Provider<FeedbackContract.FeedbackModel> modelProvider,
            Provider<FeedbackContract.FeedbackView> viewProvider,
            Provider<RxErrorHandler> rxErrorHandlerProvider,
            Provider<Application> applicationProvider,
            Provider<ConfigModule> sdkConfigProvider) {
        return new PresenterFactory2(
                modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, sdkConfigProvider);
    }

    /**
     * Shared by get() and by callers that already hold the dependencies, so the argument order
     * must match the FeedbackPresenter constructor.
     */
    public static FeedbackPresenter newInstance(
            FeedbackContract.FeedbackModel model,
            FeedbackContract.FeedbackView rootView,
            RxErrorHandler handler,
            Application context,
            ConfigModule sdkConfig) {
        return new FeedbackPresenter(model, rootView, handler, context, sdkConfig);
    }
}

/*
 * Provides VideoDetailPresenter instances to Dagger, with the NewsTranslate contract's model and
 * view as the first two arguments. There are two static create overloads that differ only in
 * parameter types. One takes providers and returns the factory, the other takes ready values and
 * returns a presenter directly. get() reads all five providers each time it is called.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import app.contract.NewsTranslateContract.NewsTranslateModel;
import app.contract.NewsTranslateContract.NewsTranslateView;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Dagger factory for VideoDetailPresenter, built from the NewsTranslate model and view plus the
 * shared dependencies. Nothing is cached, so every get() returns a new presenter.
 */
public final class RxPresenterFactory implements Factory<VideoDetailPresenter> {
    /**
     * One provider for each presenter constructor argument, stored as given and read only in
     * get().
     */
    private final Provider<NewsTranslateModel> modelProvider;
    private final Provider<NewsTranslateView> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<ConfigModule> sdkConfigProvider;

    public RxPresenterFactory(Provider<NewsTranslateModel> modelProvider,
            Provider<NewsTranslateView> viewProvider,
            Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
            Provider<ConfigModule> sdkConfigProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.sdkConfigProvider = sdkConfigProvider;
    }

    /**
     * Builds the presenter from ready values, with no providers involved. The arguments must stay
     * in the VideoDetailPresenter constructor's order.
     */
    public static VideoDetailPresenter create(
            NewsTranslateModel model,
            NewsTranslateView view,
            RxErrorHandler errorHandler,
            Application application,
            ConfigModule sdkConfig) {
        return new VideoDetailPresenter(model, view,errorHandler, application, sdkConfig);
    }

    /**
     * Provider values are taken in the order model, view, handler, Application, ConfigModule to
     * match the constructor.
     */
    @Override
    public VideoDetailPresenter get() {
        return new VideoDetailPresenter(
                modelProvider.get(), viewProvider.get(),errorHandlerProvider.get(), applicationProvider.get(), sdkConfigProvider.get());
    }

    /**
     * Provider arguments select this create overload, and it returns the factory, not a presenter;
     * a call with plain values goes to the other create.
     */
    public static RxPresenterFactory create(Provider<NewsTranslateModel> modelProvider,
                                                  Provider<NewsTranslateView> viewProvider,
                                                  Provider<RxErrorHandler> handlerProvider,
                                                  Provider<Application> applicationProvider,
                                                  Provider<ConfigModule> sdkConfigProvider) {
        return new RxPresenterFactory(modelProvider,viewProvider, handlerProvider,
                applicationProvider, sdkConfigProvider);
    }


}

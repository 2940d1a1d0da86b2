/*
 * Creates NewsDetailPresenter instances from five providers, one for each constructor argument:
 * the model, the root view, the error handler, the Application and the ConfigModule. Each get()
 * call reads all five providers and builds a new presenter through newInstance, so the factory
 * itself keeps no presenter between calls. create only wraps the constructor.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import app.contract.NewsDetailContract2;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Every provider field is final and set once, so the factory does not change after construction.
 */
public final class NewsDetailPresenterFactory implements Factory<NewsDetailPresenter> {
    private final Provider<NewsDetailContract2.NewsDetailModel> modelProvider;
    private final Provider<NewsDetailContract2.NewsDetailView> rootViewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<ConfigModule> appManagerProvider;


    public NewsDetailPresenterFactory(Provider<NewsDetailContract2.NewsDetailModel> modelProvider, Provider<NewsDetailContract2.NewsDetailView> rootViewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> appManagerProvider) {
        this.modelProvider = modelProvider;
        this.rootViewProvider = rootViewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.appManagerProvider = appManagerProvider;
    }

    public static NewsDetailPresenterFactory create(Provider<NewsDetailContract2.NewsDetailModel> modelProvider, Provider<NewsDetailContract2.NewsDetailView> rootViewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> appManagerProvider) {
        return new NewsDetailPresenterFactory(modelProvider, rootViewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
    }

    /**
     * Direct construction path from ready values, the same one get() uses.
     */
    public static NewsDetailPresenter newInstance(NewsDetailContract2.NewsDetailModel model, NewsDetailContract2.NewsDetailView rootView, RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
        return new NewsDetailPresenter(model, rootView, errorHandler, application, appManager);
    }

    @Override
    public NewsDetailPresenter get() {
        // Provider values are passed in the order of the presenter constructor's parameters.
        return newInstance(modelProvider.get(), rootViewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
    }
}

/*
 * Dagger Factory for NewsCommentPresenter, wired from Providers of the NewsDetail model and view,
 * an RxErrorHandler, the Application and a ConfigModule. The constructor and newInstance keep the
 * five providers. get() resolves all of them on each call and forwards the values to
 * provideInstance, which calls the presenter constructor. No presenter is stored, so repeated
 * get() calls create separate presenters, each bound to whatever its providers return at that
 * moment.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import app.contract.NewsDetailContract;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class NewsCommentPresenterFactory2 implements Factory<NewsCommentPresenter> {
    private final Provider<NewsDetailContract.NewsDetailModel> modelProvider;

    private final Provider<NewsDetailContract.NewsDetailView> viewProvider;

    private final Provider<RxErrorHandler> errorHandlerProvider;

    private final Provider<Application> applicationProvider;

    private final Provider<ConfigModule> appManagerProvider;

    public NewsCommentPresenterFactory2(Provider<NewsDetailContract.NewsDetailModel> modelProvider, Provider<NewsDetailContract.NewsDetailView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> appManagerProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.appManagerProvider = appManagerProvider;
    }

    public static NewsCommentPresenterFactory2 newInstance(Provider<NewsDetailContract.NewsDetailModel> modelProvider, Provider<NewsDetailContract.NewsDetailView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> appManagerProvider) {
        return new NewsCommentPresenterFactory2(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
    }

    /**
     * Lets a caller that already holds the dependencies build a presenter without any Provider.
     * The parameter order matches NewsCommentPresenter's constructor.
     */
    public static NewsCommentPresenter provideInstance(NewsDetailContract.NewsDetailModel model, NewsDetailContract.NewsDetailView view, RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
        return new NewsCommentPresenter(model, view, errorHandler, application, appManager);
    }

    @Override
    public NewsCommentPresenter get() {
        // Each call resolves every provider anew, in order: model, view, error handler,
        // application, config module.
        return provideInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
    }
}

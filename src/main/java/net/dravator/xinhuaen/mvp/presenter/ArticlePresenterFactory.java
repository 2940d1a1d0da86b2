/*
 * Builds NewsPresenter objects from five injected dependencies. The constructor, or the static
 * create, stores one Provider per dependency. Each get() call then asks every provider for its
 * current value and hands the five values to newInstance, which calls the NewsPresenter
 * constructor directly. The argument order is the same in the constructor, create, get and
 * newInstance: model, view, error handler, application, config.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import app.contract.ReadContract;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ArticlePresenterFactory implements Factory<NewsPresenter> {
    /**
     * Providers are stored rather than resolved values, so what each get() receives depends on how
     * the providers themselves are scoped.
     */
    private final Provider<Application> applicationProvider;
    private final Provider<ConfigModule> configProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<ReadContract.ReadModel> modelProvider;
    private final Provider<ReadContract.ReadView> viewProvider;

    /**
     * The parameters arrive in newInstance order, not in the order the fields are declared above.
     */
    public ArticlePresenterFactory(Provider<ReadContract.ReadModel> modelProvider, Provider<ReadContract.ReadView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> configProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.configProvider = configProvider;
    }

    @Override
    public NewsPresenter get() {
        // newInstance always calls new, so each get() returns a separate NewsPresenter even when
        // the providers hand back the same dependencies.
        return newInstance(this.modelProvider.get(), this.viewProvider.get(), this.errorHandlerProvider.get(), this.applicationProvider.get(), this.configProvider.get());
    }

    public static ArticlePresenterFactory create(Provider<ReadContract.ReadModel> modelProvider, Provider<ReadContract.ReadView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> configProvider) {
        return new ArticlePresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, configProvider);
    }

    /**
     * Lets a caller that already holds the five values build a presenter without any providers.
     */
    public static NewsPresenter newInstance(ReadContract.ReadModel model, ReadContract.ReadView view, RxErrorHandler errorHandler, Application application, ConfigModule configModule) {
        return new NewsPresenter(model, view, errorHandler, application, configModule);
    }
}

/*
 * Dagger Factory that produces PushListPresenter instances from five Providers: the PushList model
 * and view, an RxErrorHandler, the Application and a ConfigModule. The constructor and newInstance
 * only store the providers. Each get() pulls one value from every provider and passes them to
 * provideInstance, which invokes the presenter's constructor. Nothing is cached here, so each
 * get() returns a new presenter; whether the dependencies behind it are shared depends on the
 * providers.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import app.contract.PushListContract;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class NewsCommentPresenterFactory implements Factory<PushListPresenter> {
    private final Provider<PushListContract.PushListModel> modelProvider;

    private final Provider<PushListContract.PushListView> viewProvider;

    private final Provider<RxErrorHandler> errorHandlerProvider;

    private final Provider<Application> applicationProvider;

    private final Provider<ConfigModule> appManagerProvider;

    public NewsCommentPresenterFactory(Provider<PushListContract.PushListModel> modelProvider, Provider<PushListContract.PushListView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> appManagerProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.appManagerProvider = appManagerProvider;
    }

    public static NewsCommentPresenterFactory newInstance(Provider<PushListContract.PushListModel> modelProvider, Provider<PushListContract.PushListView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> appManagerProvider) {
        return new NewsCommentPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
    }

    /**
     * Builds the presenter directly from ready dependencies, bypassing the providers. The
     * arguments go through in the same order as the presenter constructor.
     */
    public static PushListPresenter provideInstance(PushListContract.PushListModel model, PushListContract.PushListView view, RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
        return new PushListPresenter(model, view, errorHandler, application, appManager);
    }

    @Override
    public PushListPresenter get() {
        // The providers are queried in a fixed order: model, view, error handler, application,
        // config module.
        return provideInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
    }
}

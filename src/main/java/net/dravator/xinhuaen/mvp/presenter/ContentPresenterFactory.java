/*
 * Builds AppInitPresenter instances from five providers, one for each constructor argument: the
 * advert model and view, the error handler, the Application and the ConfigModule. Each get() call
 * reads all five providers and passes the values through newInstance, so every call yields a new
 * presenter. create is a static wrapper around the constructor.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import app.contract.AdvertContract;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Implements Factory<AppInitPresenter>, so code holding it as a Provider obtains a presenter from
 * get().
 */
public final class ContentPresenterFactory implements Factory<AppInitPresenter> {
    private final Provider<AdvertContract.AdvertModel> modelProvider;
    private final Provider<AdvertContract.AdvertView> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<ConfigModule> appManagerProvider;


    public ContentPresenterFactory(Provider<AdvertContract.AdvertModel> modelProvider, Provider<AdvertContract.AdvertView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> appManagerProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.appManagerProvider = appManagerProvider;
    }

    public static ContentPresenterFactory create(Provider<AdvertContract.AdvertModel> modelProvider, Provider<AdvertContract.AdvertView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> appManagerProvider) {
        return new ContentPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
    }

    /**
     * Lets callers build the presenter from ready values without going through providers.
     */
    public static AppInitPresenter newInstance(AdvertContract.AdvertModel model, AdvertContract.AdvertView rootView, RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
        return new AppInitPresenter(model, rootView, errorHandler, application, appManager);
    }

    @Override
    public AppInitPresenter get() {
        // Providers are read in the order of the AppInitPresenter constructor's parameters.
        return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
    }
}

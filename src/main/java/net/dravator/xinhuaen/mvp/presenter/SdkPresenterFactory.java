/*
 * Supplies AppInitPresenter2 to Dagger from the CommentConfig contract's model and view plus the
 * shared error handler, Application and ConfigModule. Like the other presenter factories, it keeps
 * providers, and get() builds a new presenter from fresh provider values each time. There are two
 * static create overloads: the one taking values returns a presenter, and the one taking providers
 * returns the factory.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import app.contract.CommentConfigContract.CommentConfigModel;
import app.contract.CommentConfigContract.CommentConfigView;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SdkPresenterFactory implements Factory<AppInitPresenter2> {
    /**
     * Providers are read only in get(), in constructor order.
     */
    private final Provider<CommentConfigModel> modelProvider;
    private final Provider<CommentConfigView> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<ConfigModule> sdkConfigProvider;

    public SdkPresenterFactory(Provider<CommentConfigModel> modelProvider,
            Provider<CommentConfigView> viewProvider,
            Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
            Provider<ConfigModule> sdkConfigProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.sdkConfigProvider = sdkConfigProvider;
    }

    /**
     * Builds the presenter straight from ready values; no providers are used and no factory is
     * created.
     */
    public static AppInitPresenter2 create(
            CommentConfigModel model,
            CommentConfigView view,
            RxErrorHandler errorHandler,
            Application application,
            ConfigModule sdkConfig) {
        return new AppInitPresenter2(model, view,errorHandler, application, sdkConfig);
    }

    @Override
    public AppInitPresenter2 get() {
        // Returns a new presenter on each call; nothing here is cached.
        return new AppInitPresenter2(
                modelProvider.get(), viewProvider.get(),errorHandlerProvider.get(), applicationProvider.get(), sdkConfigProvider.get());
    }

    /**
     * Chosen over the other create when the arguments are providers; it wraps them in a new
     * factory.
     */
    public static SdkPresenterFactory create(Provider<CommentConfigModel> modelProvider,
                                                  Provider<CommentConfigView> viewProvider,
                                                  Provider<RxErrorHandler> handlerProvider,
                                                  Provider<Application> applicationProvider,
                                                  Provider<ConfigModule> sdkConfigProvider) {
        return new SdkPresenterFactory(modelProvider,viewProvider, handlerProvider,
                applicationProvider, sdkConfigProvider);
    }


}

/*
 * Builds UserPresenter objects from five injected dependencies. The constructor, or the static
 * create, stores a Provider for each one. Each get() call resolves all five providers and passes
 * the values to newInstance, which calls the UserPresenter constructor. The argument order model,
 * view, error handler, application, config is shared by the constructor, create, get and
 * newInstance.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import app.contract.UserContract;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class VideoPresenterFactory implements Factory<UserPresenter> {
    /**
     * Providers are kept instead of values, so each get() resolves whatever the providers return
     * at that moment.
     */
    private final Provider<Application> applicationProvider;
    private final Provider<ConfigModule> configProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<UserContract.UserModel> modelProvider;
    private final Provider<UserContract.UserView> viewProvider;

    /**
     * Parameters follow newInstance order, not the order of the field declarations above.
     */
    public VideoPresenterFactory(Provider<UserContract.UserModel> modelProvider, Provider<UserContract.UserView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> configProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.configProvider = configProvider;
    }

    @Override
    public UserPresenter get() {
        // newInstance always calls new, so each get() yields a separate UserPresenter.
        return newInstance(this.modelProvider.get(), this.viewProvider.get(), this.errorHandlerProvider.get(), this.applicationProvider.get(), this.configProvider.get());
    }

    public static VideoPresenterFactory create(Provider<UserContract.UserModel> modelProvider, Provider<UserContract.UserView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> configProvider) {
        return new VideoPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, configProvider);
    }

    /**
     * Builds a presenter straight from already-resolved values, with no providers involved.
     */
    public static UserPresenter newInstance(UserContract.UserModel model, UserContract.UserView view, RxErrorHandler errorHandler, Application application, ConfigModule configModule) {
        return new UserPresenter(model, view, errorHandler, application, configModule);
    }
}

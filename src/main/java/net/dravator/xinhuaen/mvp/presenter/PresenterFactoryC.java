/*
 * Dagger-style factory that returns SettingsPresenter instances, built from providers for
 * PlaceholderContract's model and view, the RxErrorHandler, the Application and the ConfigModule.
 * create wraps the five providers. get resolves one value from each and passes them to
 * newInstance, which calls SettingsPresenter's five-argument constructor. Each get call creates a
 * new SettingsPresenter. Whether the supplied dependencies are shared depends on the providers.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import app.contract.PlaceholderContract;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class PresenterFactoryC implements Factory<SettingsPresenter> {
  /**
   * The model provider supplies PlaceholderContract.PlaceholderModel, which is passed as the first
   * constructor argument of SettingsPresenter.
   */
  private final Provider<PlaceholderContract.PlaceholderModel> contractModelProvider;

  private final Provider<PlaceholderContract.PlaceholderView> contractViewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ConfigModule> appConfigProvider;

  public PresenterFactoryC(
      Provider<PlaceholderContract.PlaceholderModel> contractModelProvider,
      Provider<PlaceholderContract.PlaceholderView> contractViewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ConfigModule> appConfigProvider) {
    this.contractModelProvider = contractModelProvider;
    this.contractViewProvider = contractViewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Calls get on every provider each time, so each returned presenter is built from freshly
   * requested values.
   */
  @Override
  public SettingsPresenter get() {
    return newInstance(
        contractModelProvider.get(),
        contractViewProvider.get(),
        errorHandlerProvider.get(),
        applicationProvider.get(),
        appConfigProvider.get());
  }

  /**
   * Static counterpart of the constructor with identical arguments.
   */
  public static PresenterFactoryC create(
      Provider<PlaceholderContract.PlaceholderModel> contractModelProvider,
      Provider<PlaceholderContract.PlaceholderView> contractViewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ConfigModule> appConfigProvider) {
    return new PresenterFactoryC(
        contractModelProvider,
        contractViewProvider,
        errorHandlerProvider,
        applicationProvider,
        appConfigProvider);
  }

  /**
   * Builds a SettingsPresenter without providers from values already resolved.
   */
  public static SettingsPresenter newInstance(PlaceholderContract.PlaceholderModel contractModel, PlaceholderContract.PlaceholderView contractView, RxErrorHandler errorHandler, Application application, ConfigModule appConfig) {
    return new SettingsPresenter(contractModel, contractView, errorHandler, application, appConfig);
  }
}

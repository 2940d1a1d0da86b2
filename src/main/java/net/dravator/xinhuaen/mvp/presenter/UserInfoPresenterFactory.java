package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import app.contract.UserInfoContract;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Dagger factory for UserInfoPresenter. It holds providers for the user-info model, the user-info
 * view, the RxErrorHandler, the Application and the ConfigModule. get resolves each provider once
 * per call and passes the values to newInstance, which calls UserInfoPresenter's five-argument
 * constructor. So every get builds a new presenter. The providers determine whether the injected
 * values are shared between presenters.
 */
public final class UserInfoPresenterFactory implements Factory<UserInfoPresenter> {
  /**
   * Providers are stored unread; dependency resolution is deferred until get.
   */
  private final Provider<UserInfoContract.UserInfoModel> contractModelProvider;

  private final Provider<UserInfoContract.UserInfoView> contractViewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ConfigModule> appConfigProvider;

  public UserInfoPresenterFactory(
      Provider<UserInfoContract.UserInfoModel> contractModelProvider,
      Provider<UserInfoContract.UserInfoView> contractViewProvider,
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
   * Asks all five providers for values on every call, in constructor order.
   */
  @Override
  public UserInfoPresenter get() {
    return newInstance(
        contractModelProvider.get(),
        contractViewProvider.get(),
        errorHandlerProvider.get(),
        applicationProvider.get(),
        appConfigProvider.get());
  }

  /**
   * Same effect as the public constructor with these providers.
   */
  public static UserInfoPresenterFactory create(
      Provider<UserInfoContract.UserInfoModel> contractModelProvider,
      Provider<UserInfoContract.UserInfoView> contractViewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ConfigModule> appConfigProvider) {
    return new UserInfoPresenterFactory(
        contractModelProvider,
        contractViewProvider,
        errorHandlerProvider,
        applicationProvider,
        appConfigProvider);
  }

  /**
   * Creates UserInfoPresenter straight from resolved values; get delegates to this method.
   */
  public static UserInfoPresenter newInstance(UserInfoContract.UserInfoModel contractModel, UserInfoContract.UserInfoView contractView, RxErrorHandler errorHandler, Application application, ConfigModule appConfig) {
    return new UserInfoPresenter(contractModel, contractView, errorHandler, application, appConfig);
  }
}

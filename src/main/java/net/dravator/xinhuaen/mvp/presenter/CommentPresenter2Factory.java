/*
 * Dagger factory for CommentPresenter2. It holds providers for the comment model, the comment
 * view, the RxErrorHandler, the Application and the ConfigModule. get resolves one value from each
 * provider and hands them to newInstance, which calls CommentPresenter2's five-argument
 * constructor. A new presenter is built on every get call. The providers decide whether the
 * dependencies themselves are shared.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import app.contract.CommentContract;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CommentPresenter2Factory implements Factory<CommentPresenter2> {
  /**
   * Nothing is resolved when the factory is constructed; every provider is read only inside get.
   */
  private final Provider<CommentContract.CommentModel> contractModelProvider;

  private final Provider<CommentContract.CommentView> contractViewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ConfigModule> appConfigProvider;

  public CommentPresenter2Factory(
      Provider<CommentContract.CommentModel> contractModelProvider,
      Provider<CommentContract.CommentView> contractViewProvider,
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
   * Each call asks all five providers for a value again, in constructor order, and returns a
   * presenter built from them.
   */
  @Override
  public CommentPresenter2 get() {
    return newInstance(
        contractModelProvider.get(),
        contractViewProvider.get(),
        errorHandlerProvider.get(),
        applicationProvider.get(),
        appConfigProvider.get());
  }

  /**
   * Same as calling the public constructor with these five providers.
   */
  public static CommentPresenter2Factory create(
      Provider<CommentContract.CommentModel> contractModelProvider,
      Provider<CommentContract.CommentView> contractViewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ConfigModule> appConfigProvider) {
    return new CommentPresenter2Factory(
        contractModelProvider,
        contractViewProvider,
        errorHandlerProvider,
        applicationProvider,
        appConfigProvider);
  }

  /**
   * Used by get; it can also build a CommentPresenter2 from values already in hand, without any
   * provider.
   */
  public static CommentPresenter2 newInstance(CommentContract.CommentModel contractModel, CommentContract.CommentView contractView, RxErrorHandler errorHandler, Application application, ConfigModule appConfig) {
    return new CommentPresenter2(contractModel, contractView, errorHandler, application, appConfig);
  }
}

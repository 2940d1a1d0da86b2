/*
 * Dagger factory that builds CollectionPresenter from five providers: the collection model, the
 * collection view, the RxErrorHandler, the Application and the ConfigModule. create only wraps the
 * providers. get pulls one value from each provider in constructor order and passes them to
 * newInstance, which calls the presenter's constructor directly. Each get call constructs a new
 * presenter. Whether the values it receives are shared or fresh depends on the providers.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import app.contract.UserCollectionContract;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CollectionPresenterFactory implements Factory<CollectionPresenter> {
  /**
   * The providers are only stored here and are not read until get, so creating the factory
   * resolves no dependency.
   */
  private final Provider<UserCollectionContract.UserCollectionModel> contractModelProvider;

  private final Provider<UserCollectionContract.UserCollectionView> contractViewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ConfigModule> appConfigProvider;

  public CollectionPresenterFactory(
      Provider<UserCollectionContract.UserCollectionModel> contractModelProvider,
      Provider<UserCollectionContract.UserCollectionView> contractViewProvider,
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
   * Calls get on all five providers on every call, in the order of the presenter's constructor
   * parameters.
   */
  @Override
  public CollectionPresenter get() {
    return newInstance(
        contractModelProvider.get(),
        contractViewProvider.get(),
        errorHandlerProvider.get(),
        applicationProvider.get(),
        appConfigProvider.get());
  }

  /**
   * Static alternative to the public constructor, taking the same five providers.
   */
  public static CollectionPresenterFactory create(
      Provider<UserCollectionContract.UserCollectionModel> contractModelProvider,
      Provider<UserCollectionContract.UserCollectionView> contractViewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ConfigModule> appConfigProvider) {
    return new CollectionPresenterFactory(
        contractModelProvider,
        contractViewProvider,
        errorHandlerProvider,
        applicationProvider,
        appConfigProvider);
  }

  /**
   * Builds the presenter from already resolved values, bypassing the providers entirely.
   */
  public static CollectionPresenter newInstance(UserCollectionContract.UserCollectionModel contractModel, UserCollectionContract.UserCollectionView contractView, RxErrorHandler errorHandler, Application application, ConfigModule appConfig) {
    return new CollectionPresenter(contractModel, contractView, errorHandler, application, appConfig);
  }
}

/*
 * Builds ColumnNewsPresenter instances from five Providers: a HomeContract model and view, an
 * RxErrorHandler, the Application and a ConfigModule. Each get call resolves all five providers
 * afresh and passes the values to newInstance, so repeated calls return different presenters and
 * the factory keeps no instance. create wraps the providers in a new factory. newInstance
 * constructs the presenter directly from values that are already resolved.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import app.contract.HomeContract;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Typed as a Factory of ColumnNewsPresenter, so get hands the injector that presenter type.
 */
public final class DiscoverPresenterFactory implements Factory<ColumnNewsPresenter> {
  private final Provider<HomeContract.HomeModel> modelProvider;

  private final Provider<HomeContract.HomeView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ConfigModule> appManagerProvider;

  public DiscoverPresenterFactory(Provider<HomeContract.HomeModel> modelProvider,
                                  Provider<HomeContract.HomeView> viewProvider,
                                  Provider<RxErrorHandler> errorHandlerProvider,
                                  Provider<Application> applicationProvider,
                                  Provider<ConfigModule> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public ColumnNewsPresenter get() {
    // The arguments follow the ColumnNewsPresenter constructor order: model, view, handler,
    // application, config module.
    return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }

  public static DiscoverPresenterFactory create(Provider<HomeContract.HomeModel> modelProvider,
                                                Provider<HomeContract.HomeView> viewProvider,
                                                Provider<RxErrorHandler> errorHandlerProvider,
                                                Provider<Application> applicationProvider,
                                                Provider<ConfigModule> appManagerProvider) {
    return new DiscoverPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }

  /**
   * Construction path that skips the providers; get relies on it too.
   */
  public static ColumnNewsPresenter newInstance(
          HomeContract.HomeModel model, HomeContract.HomeView view, RxErrorHandler errorHandler,
          Application application, ConfigModule appManager) {
    return new ColumnNewsPresenter(model, view, errorHandler, application, appManager);
  }
}

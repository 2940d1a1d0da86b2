/*
 * Builds SearchPresenter instances from five Providers: a SearchContract model and view, an
 * RxErrorHandler, the Application and a ConfigModule. On each get call every provider is asked for
 * a value and the values are passed to newInstance in constructor order, so the factory returns a
 * new presenter every time and caches nothing. create wraps the five providers. newInstance
 * constructs the presenter from values that are already resolved.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import app.contract.SearchContract;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Typed as a Factory of SearchPresenter, so get returns that presenter type.
 */
public final class ReviewPresenterFactory implements Factory<SearchPresenter> {
  private final Provider<SearchContract.SearchModel> modelProvider;

  private final Provider<SearchContract.SearchView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ConfigModule> appManagerProvider;

  public ReviewPresenterFactory(Provider<SearchContract.SearchModel> modelProvider,
                                Provider<SearchContract.SearchView> viewProvider,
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
  public SearchPresenter get() {
    // Argument order matches the SearchPresenter constructor called by newInstance.
    return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }

  public static ReviewPresenterFactory create(Provider<SearchContract.SearchModel> modelProvider,
                                              Provider<SearchContract.SearchView> viewProvider,
                                              Provider<RxErrorHandler> errorHandlerProvider,
                                              Provider<Application> applicationProvider,
                                              Provider<ConfigModule> appManagerProvider) {
    return new ReviewPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }

  /**
   * Direct construction path without provider lookups; get delegates here.
   */
  public static SearchPresenter newInstance(
          SearchContract.SearchModel model, SearchContract.SearchView view, RxErrorHandler errorHandler,
          Application application, ConfigModule appManager) {
    return new SearchPresenter(model, view, errorHandler, application, appManager);
  }
}

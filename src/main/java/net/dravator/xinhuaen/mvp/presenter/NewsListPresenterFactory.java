/*
 * Dagger Factory for NewsListPresenter, fed by Providers of the OfflineNews model and view, an
 * RxErrorHandler, the Application and a ConfigModule. The constructor and newInstance only store
 * the five providers. get() asks each provider for a value and hands them to provideInstance,
 * which calls the presenter constructor. The factory keeps no instance, so every get() yields a
 * fresh presenter with its own CompositeDisposable.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import app.contract.OfflineNewsContract;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class NewsListPresenterFactory implements Factory<NewsListPresenter> {
  private final Provider<OfflineNewsContract.OfflineNewsModel> modelProvider;
  
  private final Provider<OfflineNewsContract.OfflineNewsView> viewProvider;
  
  private final Provider<RxErrorHandler> errorHandlerProvider;
  
  private final Provider<Application> applicationProvider;
  
  private final Provider<ConfigModule> appManagerProvider;
  
  public NewsListPresenterFactory(Provider<OfflineNewsContract.OfflineNewsModel> modelProvider, Provider<OfflineNewsContract.OfflineNewsView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }
  
  public static NewsListPresenterFactory newInstance(Provider<OfflineNewsContract.OfflineNewsModel> modelProvider, Provider<OfflineNewsContract.OfflineNewsView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> appManagerProvider) {
    return new NewsListPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }
  
  /**
   * Static path for building the presenter when the dependencies are already resolved; the
   * arguments follow the constructor order.
   */
  public static NewsListPresenter provideInstance(OfflineNewsContract.OfflineNewsModel model, OfflineNewsContract.OfflineNewsView view, RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
    return new NewsListPresenter(model, view, errorHandler, application, appManager);
  }
  
  @Override
  public NewsListPresenter get() {
    // Resolves the providers in the order model, view, error handler, application, config module,
    // then delegates to provideInstance.
    return provideInstance(this.modelProvider.get(), this.viewProvider.get(), this.errorHandlerProvider.get(), this.applicationProvider.get(), this.appManagerProvider.get());
  }
}

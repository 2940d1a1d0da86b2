/*
 * Dagger factory that builds a new RankingPresenter from five providers: model, view, error
 * handler, Application and ConfigModule, passed in the constructor's order. create builds the
 * factory for the component's graph. newInstance constructs the presenter from values already in
 * hand, and get resolves each provider before delegating to newInstance.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.contract.RankingContract;

public final class RankingPresenterFactory implements Factory<RankingPresenter> {
  /**
   * One provider per constructor parameter, resolved only when get runs.
   */
  private final Provider<RankingContract.RankingModel> modelProvider;
  private final Provider<RankingContract.RankingView> viewProvider;
  private final Provider<RxErrorHandler> errorHandlerProvider;
  private final Provider<Application> applicationProvider;
  private final Provider<ConfigModule> appManagerProvider;
  public RankingPresenterFactory(Provider<RankingContract.RankingModel> modelProvider, 
      Provider<RankingContract.RankingView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  public static RankingPresenterFactory create(
      Provider<RankingContract.RankingModel> modelProvider, 
      Provider<RankingContract.RankingView> viewProvider, 
      Provider<RxErrorHandler> errorHandlerProvider, 
      Provider<Application> applicationProvider, 
      Provider<ConfigModule> appManagerProvider) {
    // Only stores the providers; no dependency is resolved here.
    return new RankingPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static RankingPresenter newInstance(RankingContract.RankingModel model, RankingContract.RankingView rootView, RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
    // The argument order must match the RankingPresenter constructor.
    return new RankingPresenter(model, rootView, errorHandler, application, appManager);
  }

  @Override
  public RankingPresenter get() {
    // Each call resolves every provider again and returns a new presenter.
    return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}

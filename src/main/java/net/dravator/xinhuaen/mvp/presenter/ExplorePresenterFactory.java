/*
 * Builds AskPresenter instances from five Providers: a ReporterContract model and view, an
 * RxErrorHandler, the Application and a ConfigModule. get resolves each provider every time it is
 * called and forwards the values to newInstance in constructor order, so every call produces a new
 * presenter. create only wraps the providers in a factory, and newInstance takes values that are
 * already resolved.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import app.contract.ReporterContract;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Typed as a Factory of AskPresenter, so get supplies that presenter type to the injector.
 */
public final class ExplorePresenterFactory implements Factory<AskPresenter> {
  private final Provider<ReporterContract.ReporterModel> modelProvider;

  private final Provider<ReporterContract.ReporterView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ConfigModule> appManagerProvider;

  public ExplorePresenterFactory(Provider<ReporterContract.ReporterModel> modelProvider,
      Provider<ReporterContract.ReporterView> viewProvider,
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
  public AskPresenter get() {
    // The provider values are passed in AskPresenter constructor order.
    return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }

  public static ExplorePresenterFactory create(Provider<ReporterContract.ReporterModel> modelProvider,
      Provider<ReporterContract.ReporterView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ConfigModule> appManagerProvider) {
    return new ExplorePresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }

  /**
   * Builds the presenter from dependencies the caller has already resolved.
   */
  public static AskPresenter newInstance(ReporterContract.ReporterModel model,
      ReporterContract.ReporterView view,
      RxErrorHandler errorHandler,
      Application application,
      ConfigModule appManager) {
    return new AskPresenter(model, view, errorHandler, application, appManager);
  }
}

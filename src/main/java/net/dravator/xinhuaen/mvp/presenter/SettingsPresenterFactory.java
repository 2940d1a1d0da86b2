/*
 * Dagger factory that produces a SpecialPresenter from a SpecialDetailContract model and view,
 * plus the error handler, Application and ConfigModule. create builds the factory for the
 * component's graph. newInstance calls the five-argument constructor directly, and get resolves
 * every provider and then delegates to newInstance.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import app.contract.SpecialDetailContract;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SettingsPresenterFactory implements Factory<SpecialPresenter> {
  /**
   * One provider per constructor argument, resolved only when get runs.
   */
  private final Provider<SpecialDetailContract.SpecialDetailModel> modelProvider;
  private final Provider<SpecialDetailContract.SpecialDetailView> viewProvider;
  private final Provider<RxErrorHandler> errorHandlerProvider;
  private final Provider<Application> applicationProvider;
  private final Provider<ConfigModule> appManagerProvider;
  public SettingsPresenterFactory(Provider<SpecialDetailContract.SpecialDetailModel> modelProvider, 
      Provider<SpecialDetailContract.SpecialDetailView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  public static SettingsPresenterFactory create(
      Provider<SpecialDetailContract.SpecialDetailModel> modelProvider, 
      Provider<SpecialDetailContract.SpecialDetailView> viewProvider, 
      Provider<RxErrorHandler> errorHandlerProvider, 
      Provider<Application> applicationProvider, 
      Provider<ConfigModule> appManagerProvider) {
    // Only stores the providers; nothing is resolved here.
    return new SettingsPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static SpecialPresenter newInstance(SpecialDetailContract.SpecialDetailModel model, SpecialDetailContract.SpecialDetailView rootView, RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
    // The arguments go to the SpecialPresenter constructor in this order: model, view, error
    // handler, Application, ConfigModule.
    return new SpecialPresenter(model, rootView, errorHandler, application, appManager);
  }

  @Override
  public SpecialPresenter get() {
    // Each call resolves every provider again and returns a new presenter; reuse depends on the
    // component's scoping.
    return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}

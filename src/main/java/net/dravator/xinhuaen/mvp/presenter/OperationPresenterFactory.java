/*
 * Dagger Factory for OperationPresenter, holding Providers for the Notify model and view, an
 * RxErrorHandler, the Application and a ConfigModule. newInstance and the constructor only capture
 * them. get() resolves all five and passes them to provideInstance, which calls the presenter
 * constructor. No presenter is cached, so each get() call creates a new one.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import app.contract.NotifyContract;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class OperationPresenterFactory implements Factory<OperationPresenter> {
  private final Provider<NotifyContract.NotifyModel> modelProvider;
  
  private final Provider<NotifyContract.NotifyView> viewProvider;
  
  private final Provider<RxErrorHandler> errorHandlerProvider;
  
  private final Provider<Application> applicationProvider;
  
  private final Provider<ConfigModule> appManagerProvider;
  
  public OperationPresenterFactory(Provider<NotifyContract.NotifyModel> modelProvider, Provider<NotifyContract.NotifyView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }
  
  public static OperationPresenterFactory newInstance(Provider<NotifyContract.NotifyModel> modelProvider, Provider<NotifyContract.NotifyView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> appManagerProvider) {
    return new OperationPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }
  
  /**
   * Builds an OperationPresenter straight from resolved dependencies, with the arguments in
   * constructor order.
   */
  public static OperationPresenter provideInstance(NotifyContract.NotifyModel model, NotifyContract.NotifyView view, RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
    return new OperationPresenter(model, view, errorHandler, application, appManager);
  }
  
  @Override
  public OperationPresenter get() {
    // Each call resolves every provider, in the order model, view, error handler, application,
    // config module.
    return provideInstance(this.modelProvider.get(), this.viewProvider.get(), this.errorHandlerProvider.get(), this.applicationProvider.get(), this.appManagerProvider.get());
  }
}

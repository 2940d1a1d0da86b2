/*
 * Builds SpecialThemePresenter instances from five Providers: a SpecialThemeContract model and
 * view, an RxErrorHandler, the Application and a ConfigModule. get pulls a value from every
 * provider each time and passes them to newInstance in the order the presenter constructor
 * expects, so each call returns a new presenter and the factory holds no instance. create wraps
 * the providers in a new factory. newInstance is the direct path for callers that already have
 * resolved values.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import app.contract.SpecialThemeContract;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Typed as a Factory of SpecialThemePresenter, so get returns that presenter type.
 */
public final class SpecialThemePresenterFactory implements Factory<SpecialThemePresenter> {
  private final Provider<SpecialThemeContract.SpecialThemeModel> modelProvider;

  private final Provider<SpecialThemeContract.SpecialThemeView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ConfigModule> appManagerProvider;

  public SpecialThemePresenterFactory(Provider<SpecialThemeContract.SpecialThemeModel> modelProvider,
                                      Provider<SpecialThemeContract.SpecialThemeView> viewProvider,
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
  public SpecialThemePresenter get() {
    // The five provider values are passed in SpecialThemePresenter constructor order: model, view,
    // handler, application, config module.
    return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }

  public static SpecialThemePresenterFactory create(Provider<SpecialThemeContract.SpecialThemeModel> modelProvider,
                                                    Provider<SpecialThemeContract.SpecialThemeView> viewProvider,
                                                    Provider<RxErrorHandler> errorHandlerProvider,
                                                    Provider<Application> applicationProvider,
                                                    Provider<ConfigModule> appManagerProvider) {
    return new SpecialThemePresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }

  /**
   * Constructs the presenter from dependencies the caller has already resolved, with no provider
   * calls; get delegates here as well.
   */
  public static SpecialThemePresenter newInstance(
          SpecialThemeContract.SpecialThemeModel model, SpecialThemeContract.SpecialThemeView view, RxErrorHandler errorHandler,
          Application application, ConfigModule appManager) {
    return new SpecialThemePresenter(model, view, errorHandler, application, appManager);
  }
}

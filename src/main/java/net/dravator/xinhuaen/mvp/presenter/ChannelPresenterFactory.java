/*
 * Builds PopularNewsPresenter instances from five Providers: a PopularNewsContract model and view,
 * an RxErrorHandler, the Application and a ConfigModule. get pulls one value from every provider
 * each time it runs and passes them to newInstance in constructor order, so each call yields a
 * separate presenter and nothing is cached. create is a static wrapper around the constructor, and
 * newInstance builds the presenter from values the caller has already resolved.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import app.contract.PopularNewsContract;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Typed as a Factory of PopularNewsPresenter, so the injector receives that presenter type from
 * get.
 */
public final class ChannelPresenterFactory implements Factory<PopularNewsPresenter> {
  private final Provider<PopularNewsContract.PopularNewsModel> modelProvider;

  private final Provider<PopularNewsContract.PopularNewsView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ConfigModule> appManagerProvider;

  public ChannelPresenterFactory(Provider<PopularNewsContract.PopularNewsModel> modelProvider,
                                 Provider<PopularNewsContract.PopularNewsView> viewProvider,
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
  public PopularNewsPresenter get() {
    // The argument order matches the parameter order of the PopularNewsPresenter constructor that
    // newInstance calls.
    return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }

  public static ChannelPresenterFactory create(Provider<PopularNewsContract.PopularNewsModel> modelProvider,
                                               Provider<PopularNewsContract.PopularNewsView> viewProvider,
                                               Provider<RxErrorHandler> errorHandlerProvider,
                                               Provider<Application> applicationProvider,
                                               Provider<ConfigModule> appManagerProvider) {
    return new ChannelPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }

  /**
   * Bypasses the providers entirely; the caller supplies each dependency directly.
   */
  public static PopularNewsPresenter newInstance(
          PopularNewsContract.PopularNewsModel model, PopularNewsContract.PopularNewsView view, RxErrorHandler errorHandler,
          Application application, ConfigModule appManager) {
    return new PopularNewsPresenter(model, view, errorHandler, application, appManager);
  }
}

/*
 * Dagger factory that builds a BaiDuArDetailPresenter from five providers. get reads each provider
 * in constructor order and passes the values to newInstance, which calls the injected constructor.
 * Nothing is cached, so each get makes a new presenter. create only wraps the providers in a new
 * factory.
 */
package net.dravator.baidu.ar;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BaiDuArDetailPresenter_Factory
    implements Factory<BaiDuArDetailPresenter> {
  /**
   * Providers are held instead of values, so no dependency is resolved until get runs.
   */
  private final Provider<BaiDuArContract.Presenter> presenterProvider;

  private final Provider<BaiDuArContract.View2> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ConfigModule> appManagerProvider;

  public BaiDuArDetailPresenter_Factory(
      Provider<BaiDuArContract.Presenter> presenterProvider,
      Provider<BaiDuArContract.View2> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ConfigModule> appManagerProvider) {
    this.presenterProvider = presenterProvider;
    this.viewProvider = viewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public BaiDuArDetailPresenter get() {
    // Each call asks every provider again, so the presenter receives whatever they supply at that
    // moment, in the order model, view, error handler, Application, config module.
    return newInstance(
        presenterProvider.get(),
        viewProvider.get(),
        rxErrorHandlerProvider.get(),
        applicationProvider.get(),
        appManagerProvider.get());
  }

  /**
   * The static counterpart of the constructor; it stores the providers without calling them.
   */
  public static BaiDuArDetailPresenter_Factory create(
      Provider<BaiDuArContract.Presenter> presenterProvider,
      Provider<BaiDuArContract.View2> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ConfigModule> appManagerProvider) {
    return new BaiDuArDetailPresenter_Factory(
        presenterProvider,
        viewProvider,
        rxErrorHandlerProvider,
        applicationProvider,
        appManagerProvider);
  }

  /**
   * Proxies {@link BaiDuArDetailPresenter#BaiDuArDetailPresenter(BaiDuArContract.Presenter,
   * BaiDuArContract.View2, RxErrorHandler, Application, ConfigModule)}.
   */
  public static BaiDuArDetailPresenter newInstance(
      BaiDuArContract.Presenter model,
      BaiDuArContract.View2 iView,
      RxErrorHandler rxErrorHandler,
      Application application,
      ConfigModule appManager) {
    return new BaiDuArDetailPresenter(model, iView, rxErrorHandler, application, appManager);
  }
}

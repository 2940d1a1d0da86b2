/*
 * Dagger factory that builds a BaiDuArPresenter. get reads its three providers and calls the
 * injected constructor through newInstance. create only wraps the providers, so nothing is
 * resolved until get.
 */
package net.dravator.baidu.ar;

import android.app.Application;

import com.google.gson.Gson;

import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaiDuArPresenter_Factory implements Factory<BaiDuArPresenter> {
  /**
   * Kept as providers so that each get resolves fresh values in constructor order: service
   * manager, Gson, Application.
   */
  private final Provider<IntegrationManager> serviceManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public BaiDuArPresenter_Factory(
      Provider<IntegrationManager> serviceManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BaiDuArPresenter get() {
    // No instance is cached, so every get returns a new presenter.
    return newInstance(
        serviceManagerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static BaiDuArPresenter_Factory create(
      Provider<IntegrationManager> serviceManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new BaiDuArPresenter_Factory(serviceManagerProvider, gsonProvider, applicationProvider);
  }

  /** Proxies {@link BaiDuArPresenter#BaiDuArPresenter(IntegrationManager, Gson, Application)}. */
  public static BaiDuArPresenter newInstance(
      IntegrationManager serviceManager, Gson gson, Application application) {
    return new BaiDuArPresenter(serviceManager, gson, application);
  }
}

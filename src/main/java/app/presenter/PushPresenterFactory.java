/*
 * Supplies PushPresenter instances to Dagger from providers of IntegrationManager, Gson and
 * Application. get reads each provider and delegates to newInstance, which calls the injected
 * constructor. create is the static way to build the factory from providers.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushPresenterFactory implements Factory<PushPresenter> {
  private final Provider<IntegrationManager> managerProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<Application> applicationProvider;

  public PushPresenterFactory(
      Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PushPresenter get() {
    // Two calls give two separate presenters, since nothing is stored between calls.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static PushPresenterFactory create(
      Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new PushPresenterFactory(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Usable without providers when the three values are already available.
   */
  public static PushPresenter newInstance(
      IntegrationManager integrationManager, Gson gson, Application application) {
    return new PushPresenter(integrationManager, gson, application);
  }
}

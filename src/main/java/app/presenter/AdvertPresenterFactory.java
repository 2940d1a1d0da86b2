/*
 * Builds AdvertPresenter instances for Dagger from three providers. get asks each provider for a
 * value and passes the values to newInstance, which calls the injected constructor directly.
 * create only wraps the providers in a new factory, and newInstance lets callers build a presenter
 * from plain values without providers.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdvertPresenterFactory implements Factory<AdvertPresenter> {
  private final Provider<IntegrationManager> managerProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<Application> applicationProvider;

  public AdvertPresenterFactory(
      Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AdvertPresenter get() {
    // Every call yields a new presenter built from fresh provider values, because this class keeps
    // no instance of its own.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static AdvertPresenterFactory create(
      Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new AdvertPresenterFactory(managerProvider, gsonProvider, applicationProvider);
  }

  public static AdvertPresenter newInstance(
      IntegrationManager integrationManager, Gson gson, Application application) {
    return new AdvertPresenter(integrationManager, gson, application);
  }
}

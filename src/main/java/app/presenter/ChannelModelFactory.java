/*
 * Lets Dagger create ChannelModel instances from providers of the integration manager, Gson and
 * Application. The providers are kept at construction and resolved only inside get(), which then
 * hands the values to newInstance.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Dagger factory for ChannelModel. Each get() resolves all three providers and returns a new model; no
 * instance is cached here.
 */
public final class ChannelModelFactory implements Factory<ChannelModel> {
  /**
   * Asked on every get(). Whether that yields a shared manager or a new one is up to the provider.
   */
  private final Provider<IntegrationManager> managerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public ChannelModelFactory(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ChannelModel get() {
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  /**
   * Static counterpart to the constructor.
   */
  public static ChannelModelFactory create(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new ChannelModelFactory(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Builds directly from resolved values, skipping the providers.
   */
  public static ChannelModel newInstance(IntegrationManager manager, Gson gson,
      Application application) {
    return new ChannelModel(manager, gson, application);
  }
}

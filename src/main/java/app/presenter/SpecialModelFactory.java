/*
 * Builds SpecialModel for Dagger. Its three providers are captured unresolved; each get() asks
 * every one of them once and forwards the values to newInstance, which calls the model's
 * constructor.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Dagger factory for SpecialModel. Each get() resolves all three providers and returns a new model; no
 * instance is cached here.
 */
public final class SpecialModelFactory implements Factory<SpecialModel> {
  /**
   * Asked only in get(); building the factory resolves nothing.
   */
  private final Provider<IntegrationManager> managerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public SpecialModelFactory(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SpecialModel get() {
    // Values go in the constructor's order: manager, Gson, application.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  /**
   * Static form of the constructor; it adds nothing.
   */
  public static SpecialModelFactory create(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new SpecialModelFactory(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Constructs from resolved values, with no providers involved.
   */
  public static SpecialModel newInstance(IntegrationManager manager, Gson gson,
      Application application) {
    return new SpecialModel(manager, gson, application);
  }
}

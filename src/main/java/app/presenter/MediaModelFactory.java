/*
 * Supplies MediaModel instances to Dagger. The constructor or create captures providers for the
 * manager, Gson and Application, get() resolves them on demand, and newInstance does the actual
 * construction.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Dagger factory for MediaModel. Each get() resolves all three providers and returns a new model; no
 * instance is cached here.
 */
public final class MediaModelFactory implements Factory<MediaModel> {
  /**
   * Not resolved until get(); each get() asks every provider once.
   */
  private final Provider<IntegrationManager> managerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public MediaModelFactory(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MediaModel get() {
    // Resolution order matches the constructor parameters: manager, Gson, application.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static MediaModelFactory create(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new MediaModelFactory(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Takes ready values, so callers with no providers can use it too.
   */
  public static MediaModel newInstance(IntegrationManager manager, Gson gson,
      Application application) {
    return new MediaModel(manager, gson, application);
  }
}

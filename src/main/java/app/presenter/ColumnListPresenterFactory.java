/*
 * Builds ColumnListPresenter objects from three providers. create wraps the providers, get draws
 * one value from each of them, and newInstance calls the constructor with those values.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Holds no presenter of its own, so every get() yields a fresh object; any reuse under the
 * fragment scope must come from whatever wraps this factory.
 */
public final class ColumnListPresenterFactory implements Factory<ColumnListPresenter> {
  private final Provider<IntegrationManager> managerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public ColumnListPresenterFactory(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ColumnListPresenter get() {
    // Reads the manager, Gson and Application providers in that order, each once per call.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static ColumnListPresenterFactory create(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new ColumnListPresenterFactory(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Lets a caller that already holds the three values build the presenter without going through
   * providers.
   */
  public static ColumnListPresenter newInstance(IntegrationManager manager, Gson gson,
      Application application) {
    return new ColumnListPresenter(manager, gson, application);
  }
}

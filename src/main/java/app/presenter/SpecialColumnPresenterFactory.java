/*
 * Builds SpecialColumnPresenter objects from three providers. create stores the providers, get
 * draws one value from each, and newInstance calls the constructor with the manager, Gson and
 * Application.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * No presenter is cached, so every get() produces a distinct object; any scope has to be applied
 * by the code that holds this factory.
 */
public final class SpecialColumnPresenterFactory implements Factory<SpecialColumnPresenter> {
  private final Provider<IntegrationManager> managerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public SpecialColumnPresenterFactory(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SpecialColumnPresenter get() {
    // The three providers are called once each per get(), in constructor order.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static SpecialColumnPresenterFactory create(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new SpecialColumnPresenterFactory(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Constructs the presenter directly from dependencies the caller already holds.
   */
  public static SpecialColumnPresenter newInstance(IntegrationManager manager, Gson gson,
      Application application) {
    return new SpecialColumnPresenter(manager, gson, application);
  }
}

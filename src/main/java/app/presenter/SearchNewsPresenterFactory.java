/*
 * Lets Dagger create SearchNewsPresenter from providers of the integration manager, Gson and
 * Application. create and the constructor only store the providers; get() resolves each one once
 * and passes the values to newInstance, the only place here that calls the presenter's
 * constructor.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Dagger factory for SearchNewsPresenter. Each get() resolves all three providers and returns a new model; no
 * instance is cached here.
 */
public final class SearchNewsPresenterFactory implements Factory<SearchNewsPresenter> {
  /**
   * Nothing is resolved until get(), so no presenter dependency is touched while the factory is
   * built.
   */
  private final Provider<IntegrationManager> managerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public SearchNewsPresenterFactory(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SearchNewsPresenter get() {
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static SearchNewsPresenterFactory create(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new SearchNewsPresenterFactory(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Takes resolved values in the constructor's order: manager, Gson, application.
   */
  public static SearchNewsPresenter newInstance(IntegrationManager manager, Gson gson,
      Application application) {
    return new SearchNewsPresenter(manager, gson, application);
  }
}

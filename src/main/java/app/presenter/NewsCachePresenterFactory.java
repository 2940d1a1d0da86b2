/*
 * Dagger-style factory for NewsCachePresenter. create stores three providers and get reads one
 * value from each. newInstance then builds the presenter, which loads its database access lazily
 * on first use.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * No instance is kept here, so every get() constructs a new presenter.
 */
public final class NewsCachePresenterFactory implements Factory<NewsCachePresenter> {
  private final Provider<IntegrationManager> managerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public NewsCachePresenterFactory(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NewsCachePresenter get() {
    // Each get() draws the manager, Gson and Application in constructor order, one call to each
    // provider.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static NewsCachePresenterFactory create(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new NewsCachePresenterFactory(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Direct construction path for callers that already hold the three dependencies.
   */
  public static NewsCachePresenter newInstance(IntegrationManager manager, Gson gson,
      Application application) {
    return new NewsCachePresenter(manager, gson, application);
  }
}

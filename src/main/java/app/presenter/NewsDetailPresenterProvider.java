/*
 * Supplies NewsDetailPresenter objects, a different type from the NewsDetailPresenter2 built by
 * NewsDetailPresenterFactory. create stores three providers, and get reads one value from each for
 * newInstance. newInstance calls the NewsDetailPresenter constructor with the manager, Gson and
 * Application.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Holds only the providers, so each get() constructs a separate presenter.
 */
public final class NewsDetailPresenterProvider implements Factory<NewsDetailPresenter> {
  private final Provider<IntegrationManager> managerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public NewsDetailPresenterProvider(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NewsDetailPresenter get() {
    // The three providers are queried in order on every call, and their values are not remembered.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static NewsDetailPresenterProvider create(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new NewsDetailPresenterProvider(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Direct construction for callers that already have the manager, Gson and Application.
   */
  public static NewsDetailPresenter newInstance(IntegrationManager manager, Gson gson,
      Application application) {
    return new NewsDetailPresenter(manager, gson, application);
  }
}

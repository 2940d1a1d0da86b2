/*
 * Builds PopularNewsPresenter objects for injection. create stores the manager, Gson and
 * Application providers. get draws one value from each and hands them to newInstance, which calls
 * the constructor.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Stores no presenter, so repeated get() calls return distinct objects and leave any scoping to
 * outside code.
 */
public final class PopularNewsPresenterFactory implements Factory<PopularNewsPresenter> {
  private final Provider<IntegrationManager> managerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public PopularNewsPresenterFactory(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PopularNewsPresenter get() {
    // One call to each provider per get(), made in constructor order: manager, Gson, then
    // Application.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static PopularNewsPresenterFactory create(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new PopularNewsPresenterFactory(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Bypasses the providers when the caller already holds all three dependencies.
   */
  public static PopularNewsPresenter newInstance(IntegrationManager manager, Gson gson,
      Application application) {
    return new PopularNewsPresenter(manager, gson, application);
  }
}

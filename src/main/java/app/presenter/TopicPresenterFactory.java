/*
 * Builds TopicPresenter instances for Dagger. Three providers are stored at construction, and get
 * takes one value from each and hands them to newInstance, which calls the injected constructor.
 * The static create builds the factory from providers.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopicPresenterFactory implements Factory<TopicPresenter> {
  private final Provider<IntegrationManager> managerProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<Application> applicationProvider;

  public TopicPresenterFactory(
      Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public TopicPresenter get() {
    // Nothing is cached, so each call returns a different presenter built from freshly provided
    // values.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static TopicPresenterFactory create(
      Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new TopicPresenterFactory(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Builds a presenter straight from concrete values without going through providers.
   */
  public static TopicPresenter newInstance(
      IntegrationManager integrationManager, Gson gson, Application application) {
    return new TopicPresenter(integrationManager, gson, application);
  }
}

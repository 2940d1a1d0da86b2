/*
 * Builds NewsDetailPresenter2 objects from three providers. create wraps them, get draws one
 * IntegrationManager, Gson and Application, and newInstance passes those values to the
 * constructor.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Keeps no instance, so every get() yields a new presenter; any sharing under the fragment scope
 * has to come from outside this class.
 */
public final class NewsDetailPresenterFactory implements Factory<NewsDetailPresenter2> {
  private final Provider<IntegrationManager> managerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public NewsDetailPresenterFactory(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NewsDetailPresenter2 get() {
    // Each provider is called exactly once per get(), in the order the constructor takes its
    // arguments.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static NewsDetailPresenterFactory create(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new NewsDetailPresenterFactory(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Lets code that already holds the three dependencies construct the presenter without providers.
   */
  public static NewsDetailPresenter2 newInstance(IntegrationManager manager, Gson gson,
      Application application) {
    return new NewsDetailPresenter2(manager, gson, application);
  }
}

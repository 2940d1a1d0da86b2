/*
 * Factory for RecommendVideoPresenter. create wraps three providers, get pulls a manager, Gson and
 * Application from them, and newInstance hands those to the constructor.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Keeps no instance, so each get() ends in a fresh constructor call; this class itself applies no
 * scope.
 */
public final class RecommendVideoPresenterFactory implements Factory<RecommendVideoPresenter> {
  private final Provider<IntegrationManager> managerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public RecommendVideoPresenterFactory(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RecommendVideoPresenter get() {
    // Each provider is asked once per call, in the same order as the constructor parameters.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static RecommendVideoPresenterFactory create(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new RecommendVideoPresenterFactory(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * For callers that already hold the three dependencies and want to build the presenter directly.
   */
  public static RecommendVideoPresenter newInstance(IntegrationManager manager, Gson gson,
      Application application) {
    return new RecommendVideoPresenter(manager, gson, application);
  }
}

/*
 * Produces FeedbackPresenter objects for dependency injection. create stores the three providers,
 * get takes one IntegrationManager, Gson and Application from them, and newInstance passes those
 * values to the constructor.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Stores no presenter, so two get() calls return two distinct objects.
 */
public final class FeedbackPresenterFactory implements Factory<FeedbackPresenter> {
  private final Provider<IntegrationManager> managerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public FeedbackPresenterFactory(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FeedbackPresenter get() {
    // Each provider is queried exactly once per call, in the order of the constructor parameters.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static FeedbackPresenterFactory create(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new FeedbackPresenterFactory(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Builds a presenter directly when the caller already has all three dependencies in hand.
   */
  public static FeedbackPresenter newInstance(IntegrationManager manager, Gson gson,
      Application application) {
    return new FeedbackPresenter(manager, gson, application);
  }
}

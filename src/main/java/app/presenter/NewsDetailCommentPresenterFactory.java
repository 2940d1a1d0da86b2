/*
 * Builds NewsDetailCommentPresenter instances for Dagger from stored providers of
 * IntegrationManager, Gson and Application. get takes one value from each and calls newInstance,
 * which runs the injected constructor. The static create builds the factory, and newInstance can
 * also be used directly when the three values are already at hand.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsDetailCommentPresenterFactory implements Factory<NewsDetailCommentPresenter> {
  private final Provider<IntegrationManager> managerProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<Application> applicationProvider;

  public NewsDetailCommentPresenterFactory(
      Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NewsDetailCommentPresenter get() {
    // Each call creates a separate presenter from freshly provided values, and nothing is cached
    // in this class.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static NewsDetailCommentPresenterFactory create(
      Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new NewsDetailCommentPresenterFactory(managerProvider, gsonProvider, applicationProvider);
  }

  public static NewsDetailCommentPresenter newInstance(
      IntegrationManager integrationManager, Gson gson, Application application) {
    return new NewsDetailCommentPresenter(integrationManager, gson, application);
  }
}

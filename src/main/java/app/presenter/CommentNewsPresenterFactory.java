/*
 * Creates CommentNewsPresenter objects for Dagger. The constructor stores three providers, and get
 * reads one value from each and hands them to newInstance. The static create and newInstance
 * helpers build the factory or the presenter without going through an instance.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentNewsPresenterFactory implements Factory<CommentNewsPresenter> {
  private final Provider<IntegrationManager> managerProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<Application> applicationProvider;

  public CommentNewsPresenterFactory(
      Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CommentNewsPresenter get() {
    // Provider values are read in constructor-argument order (manager, Gson, then Application),
    // and each call produces a new presenter.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static CommentNewsPresenterFactory create(
      Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new CommentNewsPresenterFactory(managerProvider, gsonProvider, applicationProvider);
  }

  public static CommentNewsPresenter newInstance(
      IntegrationManager integrationManager, Gson gson, Application application) {
    return new CommentNewsPresenter(integrationManager, gson, application);
  }
}

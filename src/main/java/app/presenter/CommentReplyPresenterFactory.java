/*
 * Produces CommentReplyPresenter objects for Dagger. get reads one value from each of the three
 * stored providers and passes them to newInstance, which invokes the injected constructor. create
 * wraps a given set of providers in a new factory.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentReplyPresenterFactory implements Factory<CommentReplyPresenter> {
  private final Provider<IntegrationManager> managerProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<Application> applicationProvider;

  public CommentReplyPresenterFactory(
      Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CommentReplyPresenter get() {
    // A fresh presenter is built on each call, so holding on to one instance is up to the caller.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static CommentReplyPresenterFactory create(
      Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new CommentReplyPresenterFactory(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Lets code that has concrete values skip the providers entirely.
   */
  public static CommentReplyPresenter newInstance(
      IntegrationManager integrationManager, Gson gson, Application application) {
    return new CommentReplyPresenter(integrationManager, gson, application);
  }
}

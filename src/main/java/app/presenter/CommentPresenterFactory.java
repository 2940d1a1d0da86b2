/*
 * Supplies CommentPresenter instances to Dagger from providers of IntegrationManager, Gson and
 * Application. get resolves all three and delegates to newInstance, which calls the injected
 * constructor. create is a static shortcut for building the factory itself.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentPresenterFactory implements Factory<CommentPresenter> {
  private final Provider<IntegrationManager> managerProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<Application> applicationProvider;

  public CommentPresenterFactory(
      Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CommentPresenter get() {
    // Nothing is cached here, so two calls give two distinct presenters; any reuse depends on the
    // code that holds this factory.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static CommentPresenterFactory create(
      Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new CommentPresenterFactory(managerProvider, gsonProvider, applicationProvider);
  }

  public static CommentPresenter newInstance(
      IntegrationManager integrationManager, Gson gson, Application application) {
    return new CommentPresenter(integrationManager, gson, application);
  }
}

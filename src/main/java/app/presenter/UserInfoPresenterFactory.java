/*
 * Produces UserInfoPresenter objects for Dagger from providers of IntegrationManager, Gson and
 * Application. get resolves each provider once and passes the values to newInstance, which calls
 * the injected constructor. create wraps a set of providers in a new factory.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserInfoPresenterFactory implements Factory<UserInfoPresenter> {
  private final Provider<IntegrationManager> managerProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<Application> applicationProvider;

  public UserInfoPresenterFactory(
      Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserInfoPresenter get() {
    // Each call creates a new presenter, so sharing one instance depends on the code that holds
    // this factory.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static UserInfoPresenterFactory create(
      Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new UserInfoPresenterFactory(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Lets code that already has the three values build a presenter without providers.
   */
  public static UserInfoPresenter newInstance(
      IntegrationManager integrationManager, Gson gson, Application application) {
    return new UserInfoPresenter(integrationManager, gson, application);
  }
}

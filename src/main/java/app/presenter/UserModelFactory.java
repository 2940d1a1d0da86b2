/*
 * Creates UserModel for Dagger from providers of the integration manager, Gson and Application.
 * The providers are held as given; get() resolves each one per call and passes the values to
 * newInstance, which is where the model's constructor runs.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Dagger factory for UserModel. Each get() resolves all three providers and returns a new model; no
 * instance is cached here.
 */
public final class UserModelFactory implements Factory<UserModel> {
  /**
   * Asked once per get(), in the order manager, Gson, application.
   */
  private final Provider<IntegrationManager> managerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public UserModelFactory(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserModel get() {
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static UserModelFactory create(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new UserModelFactory(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Accepts already resolved values, so it can build a model without providers.
   */
  public static UserModel newInstance(IntegrationManager manager, Gson gson,
      Application application) {
    return new UserModel(manager, gson, application);
  }
}

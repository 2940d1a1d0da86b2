/*
 * Creates ImagePresenter objects from three providers. create only wraps the providers. get pulls
 * a manager, a Gson and an Application and forwards them to newInstance, which calls the
 * ImagePresenter constructor with those three arguments.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Caches nothing, so each get() results in a separate constructor call.
 */
public final class ImagePresenterFactory implements Factory<ImagePresenter> {
  private final Provider<IntegrationManager> managerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public ImagePresenterFactory(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ImagePresenter get() {
    // Provider values are taken fresh on every call, in the order manager, Gson, Application.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static ImagePresenterFactory create(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new ImagePresenterFactory(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold the dependencies.
   */
  public static ImagePresenter newInstance(IntegrationManager manager, Gson gson,
      Application application) {
    return new ImagePresenter(manager, gson, application);
  }
}

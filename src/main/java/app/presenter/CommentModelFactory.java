/*
 * Produces CommentModel objects for Dagger. The three providers are stored unresolved; get() pulls
 * one value from each, in constructor order, and passes them to newInstance, which calls the
 * model's constructor.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Dagger factory for CommentModel. Each get() resolves all three providers and returns a new model; no
 * instance is cached here.
 */
public final class CommentModelFactory implements Factory<CommentModel> {
  /**
   * Resolution waits until get(), so building this factory asks nothing of any provider.
   */
  private final Provider<IntegrationManager> managerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public CommentModelFactory(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CommentModel get() {
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  /**
   * Equivalent to calling the constructor, as a static entry point.
   */
  public static CommentModelFactory create(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new CommentModelFactory(managerProvider, gsonProvider, applicationProvider);
  }

  /**
   * Usable without providers when the manager, Gson and Application are already at hand.
   */
  public static CommentModel newInstance(IntegrationManager manager, Gson gson,
      Application application) {
    return new CommentModel(manager, gson, application);
  }
}

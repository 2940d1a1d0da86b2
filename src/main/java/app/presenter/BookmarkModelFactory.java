/*
 * Gives Dagger a way to build BookmarkModel. create wraps three providers in a factory, get
 * resolves them and constructs the model, and newInstance is the one place the constructor is
 * called; callers that already hold resolved values can use it directly.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Dagger factory for BookmarkModel. Each get() resolves all three providers and returns a new model; no
 * instance is cached here.
 */
public final class BookmarkModelFactory implements Factory<BookmarkModel> {
  /**
   * Providers are only asked in get(), so each model receives whatever they yield at that moment.
   */
  private final Provider<IntegrationManager> managerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public BookmarkModelFactory(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BookmarkModel get() {
    // Arguments go in the constructor's order: manager, Gson, application.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  /**
   * Same as the constructor; it adds no checks.
   */
  public static BookmarkModelFactory create(Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new BookmarkModelFactory(managerProvider, gsonProvider, applicationProvider);
  }

  public static BookmarkModel newInstance(IntegrationManager manager, Gson gson,
      Application application) {
    return new BookmarkModel(manager, gson, application);
  }
}

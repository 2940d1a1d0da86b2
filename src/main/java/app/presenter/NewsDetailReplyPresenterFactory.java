/*
 * Creates NewsDetailReplyPresenter objects for Dagger. The constructor stores three providers, and
 * get resolves each once and passes the values to newInstance, which calls the injected
 * constructor. The static create wraps a set of providers in a new factory.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsDetailReplyPresenterFactory implements Factory<NewsDetailReplyPresenter> {
  private final Provider<IntegrationManager> managerProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<Application> applicationProvider;

  public NewsDetailReplyPresenterFactory(
      Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.managerProvider = managerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NewsDetailReplyPresenter get() {
    // Returns a new presenter on each call, built from whatever the providers yield at that
    // moment; this class keeps no instance.
    return newInstance(managerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  public static NewsDetailReplyPresenterFactory create(
      Provider<IntegrationManager> managerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new NewsDetailReplyPresenterFactory(managerProvider, gsonProvider, applicationProvider);
  }

  public static NewsDetailReplyPresenter newInstance(
      IntegrationManager integrationManager, Gson gson, Application application) {
    return new NewsDetailReplyPresenter(integrationManager, gson, application);
  }
}

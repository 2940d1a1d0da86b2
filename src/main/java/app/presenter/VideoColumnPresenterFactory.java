/*
 * Builds VideoColumnPresenter instances for Dagger from providers of the integration manager, Gson
 * and Application. The static create just wraps the constructor, and newInstance calls the
 * injected constructor directly. The get method takes one value from each provider per call and
 * passes them to newInstance, so each get returns a new presenter.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoColumnPresenterFactory implements Factory<VideoColumnPresenter> {
    private final Provider<IntegrationManager> integrationProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Application> applicationProvider;

    public VideoColumnPresenterFactory(Provider<IntegrationManager> integrationProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.integrationProvider = integrationProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    public static VideoColumnPresenterFactory create(final Provider<IntegrationManager> integrationProvider, final Provider<Gson> gsonProvider, final Provider<Application> applicationProvider) {
        return new VideoColumnPresenterFactory(integrationProvider, gsonProvider, applicationProvider);
    }

    public static VideoColumnPresenter newInstance(IntegrationManager integrationManager, Gson gson, Application application) {
        return new VideoColumnPresenter(integrationManager, gson, application);
    }

    @Override
    public VideoColumnPresenter get() {
        // Providers are read left to right: integration manager, then Gson, then Application. The
        // Application value is the one the presenter later uses for its connectivity check.
        return newInstance(integrationProvider.get(), gsonProvider.get(), applicationProvider.get());
    }
}

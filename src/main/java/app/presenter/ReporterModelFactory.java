/*
 * Lets Dagger build ReporterModel from a single provider: get() resolves the manager and passes it
 * to newInstance.
 */
package app.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Dagger factory for ReporterModel, which needs only the integration manager. Each get() returns
 * a new model.
 */
public final class ReporterModelFactory implements Factory<ReporterModel> {
  /**
   * Kept unresolved until get(), so creating the factory asks nothing of it.
   */
  private final Provider<IntegrationManager> managerProvider;

  public ReporterModelFactory(Provider<IntegrationManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public ReporterModel get() {
    return newInstance(managerProvider.get());
  }

  public static ReporterModelFactory create(Provider<IntegrationManager> managerProvider) {
    return new ReporterModelFactory(managerProvider);
  }

  /**
   * Builds from an already resolved manager, without a provider.
   */
  public static ReporterModel newInstance(IntegrationManager manager) {
    return new ReporterModel(manager);
  }
}

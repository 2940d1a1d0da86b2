/*
 * Supplies the ColumnNewsModel for the column news contract. ServiceModule.bindService returns its
 * argument unchanged, so each get() hands back the RecommendVideoPresenter that the provider
 * yields, typed as the model.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.ColumnNewsContract2;
import app.presenter.RecommendVideoPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceBindingFactory implements Factory<ColumnNewsContract2.ColumnNewsModel> {
  private final ServiceModule module;
  private final Provider<RecommendVideoPresenter> provider;

  public ServiceBindingFactory(ServiceModule module, Provider<RecommendVideoPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ServiceBindingFactory create(ServiceModule module,
      Provider<RecommendVideoPresenter> provider) {
    return new ServiceBindingFactory(module, provider);
  }

  public static ColumnNewsContract2.ColumnNewsModel proxyBindService(ServiceModule instance,
      RecommendVideoPresenter model) {
    // Dagger's check throws a NullPointerException if bindService returns null, which can only
    // happen when the provider gave null.
    return Preconditions.checkNotNullFromProvides(instance.bindService(model));
  }

  @Override
  public ColumnNewsContract2.ColumnNewsModel get() {
    // The presenter is fetched from the provider on every call, and this factory caches nothing.
    return proxyBindService(module, provider.get());
  }
}

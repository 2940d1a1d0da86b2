/*
 * Supplies the IntegralTaskModel. StoreModule.bindStore returns its argument unchanged, so each
 * get() hands back the provider's IntegralPresenter as the task model.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.IntegralTaskContract;
import app.presenter.IntegralPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StoreBindingFactory implements Factory<IntegralTaskContract.IntegralTaskModel> {
  private final StoreModule module;
  private final Provider<IntegralPresenter> provider;

  public StoreBindingFactory(StoreModule module, Provider<IntegralPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static StoreBindingFactory create(StoreModule module, Provider<IntegralPresenter> provider) {
    return new StoreBindingFactory(module, provider);
  }

  public static IntegralTaskContract.IntegralTaskModel proxyBindStore(StoreModule instance, IntegralPresenter model) {
    // Dagger's check throws a NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.bindStore(model));
  }

  @Override
  public IntegralTaskContract.IntegralTaskModel get() {
    // The provider is asked once per get(), and this factory stores no instance.
    return proxyBindStore(module, provider.get());
  }
}

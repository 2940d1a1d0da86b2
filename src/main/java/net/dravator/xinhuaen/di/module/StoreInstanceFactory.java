/*
 * Returns the IntegralTaskView that StoreModule was constructed with. Each get() reads it through
 * provideStore().
 */
package net.dravator.xinhuaen.di.module;

import app.contract.IntegralTaskContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StoreInstanceFactory implements Factory<IntegralTaskContract.IntegralTaskView> {
  private final StoreModule module;

  public StoreInstanceFactory(StoreModule module) {
    this.module = module;
  }

  public static StoreInstanceFactory create(StoreModule module) {
    return new StoreInstanceFactory(module);
  }

  public static IntegralTaskContract.IntegralTaskView proxyProvideStore(StoreModule instance) {
    // A module holding a null view makes this throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideStore());
  }

  @Override
  public IntegralTaskContract.IntegralTaskView get() {
    return proxyProvideStore(module);
  }
}

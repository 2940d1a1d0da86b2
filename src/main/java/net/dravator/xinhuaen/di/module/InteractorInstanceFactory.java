/*
 * Returns the advert view that InteractorModule was constructed with, via provideInteractor on
 * every get, after a null check.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.AdvertContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InteractorInstanceFactory implements Factory<AdvertContract.AdvertView> {
  private final InteractorModule module;

  public InteractorInstanceFactory(InteractorModule module) {
    this.module = module;
  }

  public static InteractorInstanceFactory create(InteractorModule module) {
    return new InteractorInstanceFactory(module);
  }

  public static AdvertContract.AdvertView proxyProvideInteractor(InteractorModule instance) {
    // A module built with a null view makes this call throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideInteractor());
  }

  @Override
  public AdvertContract.AdvertView get() {
    return proxyProvideInteractor(module);
  }
}

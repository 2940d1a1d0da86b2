/*
 * Returns the ColumnNewsView passed to ServiceModule's constructor. Each get() reads it again
 * through provideService().
 */
package net.dravator.xinhuaen.di.module;

import app.contract.ColumnNewsContract2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceInstanceFactory implements Factory<ColumnNewsContract2.ColumnNewsView> {
  private final ServiceModule module;

  public ServiceInstanceFactory(ServiceModule module) {
    this.module = module;
  }

  public static ServiceInstanceFactory create(ServiceModule module) {
    return new ServiceInstanceFactory(module);
  }

  public static ColumnNewsContract2.ColumnNewsView proxyProvideService(ServiceModule instance) {
    // A module built with a null view makes this check throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideService());
  }

  @Override
  public ColumnNewsContract2.ColumnNewsView get() {
    return proxyProvideService(module);
  }
}

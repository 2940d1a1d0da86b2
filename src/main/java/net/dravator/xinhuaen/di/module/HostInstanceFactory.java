/*
 * Supplies the popular-news view by calling provideNotification on the held NotificationModule
 * each time get runs, and rejects null.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.PopularNewsContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HostInstanceFactory implements Factory<PopularNewsContract.PopularNewsView> {
  private final NotificationModule module;

  public HostInstanceFactory(NotificationModule module) {
    this.module = module;
  }

  public static HostInstanceFactory create(NotificationModule module) {
    return new HostInstanceFactory(module);
  }

  public static PopularNewsContract.PopularNewsView proxyProvideNotification(NotificationModule instance) {
    // The null check throws NullPointerException rather than letting a missing view reach whatever
    // asked for it.
    return Preconditions.checkNotNullFromProvides(instance.provideNotification());
  }

  @Override
  public PopularNewsContract.PopularNewsView get() {
    return proxyProvideNotification(module);
  }
}

/*
 * Returns the notify view that DataSourceModule received in its constructor, via provideNotifyView
 * on each get, after a null check.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.NotifyContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataSourceBProvidesFactory implements Factory<NotifyContract.NotifyView> {
  private final DataSourceModule module;

  public DataSourceBProvidesFactory(DataSourceModule module) {
    this.module = module;
  }

  public static DataSourceBProvidesFactory create(DataSourceModule module) {
    return new DataSourceBProvidesFactory(module);
  }

  public static NotifyContract.NotifyView proxyProvideNotifyView(DataSourceModule instance) {
    // A module built with a null view makes this throw NullPointerException at injection time.
    return Preconditions.checkNotNullFromProvides(instance.provideNotifyView());
  }

  @Override
  public NotifyContract.NotifyView get() {
    return proxyProvideNotifyView(module);
  }
}

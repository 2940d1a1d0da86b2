/*
 * Returns the reporter-news view that MapperModule received at construction, via provideMapper on
 * each get, after a null check.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.ReporterNewsContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MapperInstanceFactory implements Factory<ReporterNewsContract.ReporterNewsView> {
  private final MapperModule module;

  public MapperInstanceFactory(MapperModule module) {
    this.module = module;
  }

  public static MapperInstanceFactory create(MapperModule module) {
    return new MapperInstanceFactory(module);
  }

  public static ReporterNewsContract.ReporterNewsView proxyProvideMapper(MapperModule instance) {
    // A null view given to the module throws NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideMapper());
  }

  @Override
  public ReporterNewsContract.ReporterNewsView get() {
    return proxyProvideMapper(module);
  }
}

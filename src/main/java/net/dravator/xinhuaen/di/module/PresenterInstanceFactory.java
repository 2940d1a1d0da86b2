/*
 * Returns the reporter view that PresenterModule was constructed with, via providePresenter on
 * each get, after a null check.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.ReporterContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenterInstanceFactory implements Factory<ReporterContract.ReporterView> {
  private final PresenterModule module;

  public PresenterInstanceFactory(PresenterModule module) {
    this.module = module;
  }

  public static PresenterInstanceFactory create(PresenterModule module) {
    return new PresenterInstanceFactory(module);
  }

  public static ReporterContract.ReporterView proxyProvidePresenter(PresenterModule instance) {
    // providePresenter hands back the constructor argument, so a null view throws
    // NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providePresenter());
  }

  @Override
  public ReporterContract.ReporterView get() {
    return proxyProvidePresenter(module);
  }
}

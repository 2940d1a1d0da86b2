/*
 * Returns the NavColumnView passed to ViewModelModule's constructor. Each get() reads it through
 * provideViewModel().
 */
package net.dravator.xinhuaen.di.module;

import app.contract.NavColumnContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModelInstanceFactory implements Factory<NavColumnContract.NavColumnView> {
  private final ViewModelModule module;

  public ViewModelInstanceFactory(ViewModelModule module) {
    this.module = module;
  }

  public static ViewModelInstanceFactory create(ViewModelModule module) {
    return new ViewModelInstanceFactory(module);
  }

  public static NavColumnContract.NavColumnView proxyProvideViewModel(ViewModelModule instance) {
    // If the module was built with a null view, this check throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel());
  }

  @Override
  public NavColumnContract.NavColumnView get() {
    return proxyProvideViewModel(module);
  }
}

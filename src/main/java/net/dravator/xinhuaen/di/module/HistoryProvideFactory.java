/*
 * Lets Dagger obtain the PlaceholderContract.PlaceholderView held by a HistoryModule; each get()
 * call asks the module again and nothing is cached.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.PlaceholderContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HistoryProvideFactory implements Factory<PlaceholderContract.PlaceholderView> {
  private final HistoryModule module;

  public HistoryProvideFactory(HistoryModule module) {
    this.module = module;
  }

  public static HistoryProvideFactory create(HistoryModule module) {
    return new HistoryProvideFactory(module);
  }

  /**
   * If the module was built with a null view, this throws NullPointerException when the view is
   * requested, not when the module is built.
   */
  public static PlaceholderContract.PlaceholderView proxyProvideHistory(HistoryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideHistory());
  }

  @Override
  public PlaceholderContract.PlaceholderView get() {
    return proxyProvideHistory(module);
  }
}

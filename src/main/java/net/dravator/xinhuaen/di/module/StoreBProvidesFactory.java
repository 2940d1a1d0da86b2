/*
 * Returns the SearchHintView passed to StoreModule2's constructor. It is read through
 * provideSearchHintView() on each get().
 */
package net.dravator.xinhuaen.di.module;

import app.contract.SearchHintContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StoreBProvidesFactory implements Factory<SearchHintContract.SearchHintView> {
  private final StoreModule2 module;

  public StoreBProvidesFactory(StoreModule2 module) {
    this.module = module;
  }

  public static StoreBProvidesFactory create(StoreModule2 module) {
    return new StoreBProvidesFactory(module);
  }

  public static SearchHintContract.SearchHintView proxyProvideSearchHintView(StoreModule2 instance) {
    // If the module was built with a null view, this check throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchHintView());
  }

  @Override
  public SearchHintContract.SearchHintView get() {
    return proxyProvideSearchHintView(module);
  }
}

/*
 * Lets Dagger obtain the OfflineNewsContract.OfflineNewsView held by a SearchModule; each get()
 * call asks the module again and nothing is cached.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.OfflineNewsContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchProvideFactory implements Factory<OfflineNewsContract.OfflineNewsView> {
  private final SearchModule module;

  public SearchProvideFactory(SearchModule module) {
    this.module = module;
  }

  public static SearchProvideFactory create(SearchModule module) {
    return new SearchProvideFactory(module);
  }

  /**
   * A module built with a null view makes this throw NullPointerException at request time, not
   * when the module is built.
   */
  public static OfflineNewsContract.OfflineNewsView proxyProvideSearch(SearchModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSearch());
  }

  @Override
  public OfflineNewsContract.OfflineNewsView get() {
    return proxyProvideSearch(module);
  }
}

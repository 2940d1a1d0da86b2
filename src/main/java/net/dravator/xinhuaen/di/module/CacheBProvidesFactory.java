/*
 * Dagger factory for the bookmark view. Each get() returns CacheModule.provideBookmarkView's
 * result, the view given to that module's constructor, without caching it.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.BookmarkContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheBProvidesFactory implements Factory<BookmarkContract.BookmarkView> {
  private final CacheModule module;

  public CacheBProvidesFactory(CacheModule module) {
    this.module = module;
  }

  public static CacheBProvidesFactory create(CacheModule module) {
    return new CacheBProvidesFactory(module);
  }

  /**
   * A null view throws NullPointerException here.
   */
  public static BookmarkContract.BookmarkView proxyProvideBookmarkView(CacheModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBookmarkView());
  }

  @Override
  public BookmarkContract.BookmarkView get() {
    return proxyProvideBookmarkView(module);
  }
}

/*
 * Dagger factory for the bookmark model. Each get() asks the provider for a BookmarkModel, passes
 * it to CacheModule.provideBookmarkModel and returns it under the BookmarkContract type. No
 * instance is held here; sharing one needs an outer cache such as DoubleCheck.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.BookmarkContract;
import app.presenter.BookmarkModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CacheAProvidesFactory implements Factory<BookmarkContract.BookmarkModel> {
  private final CacheModule module;
  private final Provider<BookmarkModel> provider;

  public CacheAProvidesFactory(CacheModule module, Provider<BookmarkModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static CacheAProvidesFactory create(CacheModule module, Provider<BookmarkModel> provider) {
    return new CacheAProvidesFactory(module, provider);
  }

  /**
   * Throws NullPointerException when the module returns null.
   */
  public static BookmarkContract.BookmarkModel proxyProvideBookmarkModel(CacheModule instance, BookmarkModel model) {
    return Preconditions.checkNotNullFromProvides(instance.provideBookmarkModel(model));
  }

  @Override
  public BookmarkContract.BookmarkModel get() {
    return proxyProvideBookmarkModel(module, provider.get());
  }
}

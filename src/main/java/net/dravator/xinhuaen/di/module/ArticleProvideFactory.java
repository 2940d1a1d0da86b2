/*
 * Lets Dagger obtain the ReadContract.ReadView held by an ArticleModule, calling provideArticle
 * again on every get() without caching.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.ReadContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ArticleProvideFactory implements Factory<ReadContract.ReadView> {
  private final ArticleModule module;

  public ArticleProvideFactory(ArticleModule module) {
    this.module = module;
  }

  public static ArticleProvideFactory create(ArticleModule module) {
    return new ArticleProvideFactory(module);
  }

  /**
   * If the module was built with a null view, this throws NullPointerException when the view is
   * requested, not when the module is built.
   */
  public static ReadContract.ReadView proxyProvideArticle(ArticleModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideArticle());
  }

  @Override
  public ReadContract.ReadView get() {
    return proxyProvideArticle(module);
  }
}

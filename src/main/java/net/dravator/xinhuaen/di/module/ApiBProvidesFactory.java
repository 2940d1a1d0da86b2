/*
 * Dagger factory for the news-detail view. Each get() returns whatever
 * ApiModule2.provideNewsDetailView gives, which is the view passed to that module's constructor,
 * with no caching of its own.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.NewsDetailContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiBProvidesFactory implements Factory<NewsDetailContract.NewsDetailView> {
  private final ApiModule2 module;

  public ApiBProvidesFactory(ApiModule2 module) {
    this.module = module;
  }

  public static ApiBProvidesFactory create(ApiModule2 module) {
    return new ApiBProvidesFactory(module);
  }

  /**
   * A null view from the module throws NullPointerException here.
   */
  public static NewsDetailContract.NewsDetailView proxyProvideNewsDetailView(ApiModule2 instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNewsDetailView());
  }

  @Override
  public NewsDetailContract.NewsDetailView get() {
    return proxyProvideNewsDetailView(module);
  }
}

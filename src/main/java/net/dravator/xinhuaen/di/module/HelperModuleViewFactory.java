/*
 * Yields the news-translate view held by HelperModule, read through provideHelper on every get and
 * checked for null.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.NewsTranslateContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModuleViewFactory implements Factory<NewsTranslateContract.NewsTranslateView> {
  private final HelperModule module;

  public HelperModuleViewFactory(HelperModule module) {
    this.module = module;
  }

  public static HelperModuleViewFactory create(HelperModule module) {
    return new HelperModuleViewFactory(module);
  }

  public static NewsTranslateContract.NewsTranslateView proxyProvideHelper(HelperModule instance) {
    // Since provideHelper returns the constructor argument, a null view passed to the module fails
    // here.
    return Preconditions.checkNotNullFromProvides(instance.provideHelper());
  }

  @Override
  public NewsTranslateContract.NewsTranslateView get() {
    return proxyProvideHelper(module);
  }
}

/*
 * Builds the news-translate model by taking a NewsDetailPresenter2 from the provider and passing
 * it through HelperModule.bindHelper, which returns it unchanged under the contract type. Every
 * get repeats both steps, so reuse of one presenter depends on the provider.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.NewsTranslateContract;
import app.presenter.NewsDetailPresenter2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HelperModuleModelFactory implements Factory<NewsTranslateContract.NewsTranslateModel> {
  private final HelperModule module;
  private final Provider<NewsDetailPresenter2> provider;

  public HelperModuleModelFactory(HelperModule module, Provider<NewsDetailPresenter2> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static HelperModuleModelFactory create(HelperModule module,
      Provider<NewsDetailPresenter2> provider) {
    return new HelperModuleModelFactory(module, provider);
  }

  public static NewsTranslateContract.NewsTranslateModel proxyBindHelper(HelperModule instance,
      NewsDetailPresenter2 model) {
    // bindHelper returns its argument, so this throws NullPointerException only when the provider
    // returned null.
    return Preconditions.checkNotNullFromProvides(instance.bindHelper(model));
  }

  @Override
  public NewsTranslateContract.NewsTranslateModel get() {
    return proxyBindHelper(module, provider.get());
  }
}

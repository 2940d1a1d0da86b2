/*
 * Supplies the SearchHintModel. StoreModule2.provideSearchHintModel returns the
 * SearchHintPresenter it is given, so each get() yields the provider's presenter typed as the
 * model.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.SearchHintContract;
import app.presenter.SearchHintPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StoreAProvidesFactory implements Factory<SearchHintContract.SearchHintModel> {
  private final StoreModule2 module;
  private final Provider<SearchHintPresenter> provider;

  public StoreAProvidesFactory(StoreModule2 module, Provider<SearchHintPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static StoreAProvidesFactory create(StoreModule2 module, Provider<SearchHintPresenter> provider) {
    return new StoreAProvidesFactory(module, provider);
  }

  public static SearchHintContract.SearchHintModel proxyProvideSearchHintModel(StoreModule2 instance, SearchHintPresenter model) {
    // A null from the module method is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchHintModel(model));
  }

  @Override
  public SearchHintContract.SearchHintModel get() {
    // The presenter is obtained anew from the provider on every call, and nothing is cached here.
    return proxyProvideSearchHintModel(module, provider.get());
  }
}

/*
 * Supplies an OfflineNewsContract.OfflineNewsModel by fetching a NewsCachePresenter from its
 * provider and passing it through SearchModule.bindSearch. Nothing is stored, so each get() call
 * repeats both steps.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.OfflineNewsContract;
import app.presenter.NewsCachePresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SearchBindFactory implements Factory<OfflineNewsContract.OfflineNewsModel> {
  private final SearchModule module;
  private final Provider<NewsCachePresenter> provider;

  public SearchBindFactory(SearchModule module, Provider<NewsCachePresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static SearchBindFactory create(SearchModule module,
      Provider<NewsCachePresenter> provider) {
    return new SearchBindFactory(module, provider);
  }

  /**
   * Static entry point that takes the module and presenter directly; a null from bindSearch throws
   * NullPointerException here instead of reaching the caller.
   */
  public static OfflineNewsContract.OfflineNewsModel proxyBindSearch(SearchModule instance,
      NewsCachePresenter model) {
    return Preconditions.checkNotNullFromProvides(instance.bindSearch(model));
  }

  @Override
  public OfflineNewsContract.OfflineNewsModel get() {
    return proxyBindSearch(module, provider.get());
  }
}

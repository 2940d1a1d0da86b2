/*
 * Produces the search model by taking a SearchNewsPresenter from the provider and passing it to
 * MapperModule2.provideSearchModel, which returns the same presenter as the contract type. The
 * provider is consulted on every get, and this class stores nothing beyond its two fields.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.SearchContract;
import app.presenter.SearchNewsPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MapperAProvidesFactory implements Factory<SearchContract.SearchModel> {
  private final MapperModule2 module;
  private final Provider<SearchNewsPresenter> provider;

  public MapperAProvidesFactory(MapperModule2 module, Provider<SearchNewsPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static MapperAProvidesFactory create(MapperModule2 module, Provider<SearchNewsPresenter> provider) {
    return new MapperAProvidesFactory(module, provider);
  }

  public static SearchContract.SearchModel proxyProvideSearchModel(MapperModule2 instance, SearchNewsPresenter model) {
    // A null from the provider surfaces here as a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchModel(model));
  }

  @Override
  public SearchContract.SearchModel get() {
    return proxyProvideSearchModel(module, provider.get());
  }
}

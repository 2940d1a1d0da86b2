package net.dravator.xinhuaen.di.module;

import app.contract.SearchContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileProvideFactory implements Factory<SearchContract.SearchView> {
  private final MapperModule2 module;

  public ProfileProvideFactory(MapperModule2 module) {
    this.module = module;
  }

  public static ProfileProvideFactory create(MapperModule2 module) {
    return new ProfileProvideFactory(module);
  }

  /**
   * Returns whatever MapperModule2.provideSearchView() gives. A null result throws NullPointerException
   * here, when the view is requested, not when the module is built.
   */
  public static SearchContract.SearchView proxyProvideSearchView(MapperModule2 instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSearchView());
  }

  @Override
  public SearchContract.SearchView get() {
    return proxyProvideSearchView(module);
  }
}

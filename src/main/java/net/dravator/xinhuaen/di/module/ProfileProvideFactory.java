package net.dravator.xinhuaen.di.module;

import app.contract.SearchContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileProvideFactory implements Factory<SearchContract.SearchView> {
  private final ProfileModule module;

  public ProfileProvideFactory(ProfileModule module) {
    this.module = module;
  }

  public static ProfileProvideFactory create(ProfileModule module) {
    return new ProfileProvideFactory(module);
  }

  /**
   * Returns whatever ProfileModule.getDelegate() gives. A null result throws NullPointerException
   * here, when the view is requested, not when the module is built.
   */
  public static SearchContract.SearchView proxyProvideProfile(ProfileModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getDelegate());
  }

  @Override
  public SearchContract.SearchView get() {
    return proxyProvideProfile(module);
  }
}

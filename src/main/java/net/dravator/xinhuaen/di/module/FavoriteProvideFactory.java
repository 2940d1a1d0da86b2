/*
 * Lets Dagger obtain the UserContract.UserView held by a FavoriteModule; each get() call asks the
 * module again and nothing is cached.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.UserContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FavoriteProvideFactory implements Factory<UserContract.UserView> {
  private final FavoriteModule module;

  public FavoriteProvideFactory(FavoriteModule module) {
    this.module = module;
  }

  public static FavoriteProvideFactory create(FavoriteModule module) {
    return new FavoriteProvideFactory(module);
  }

  /**
   * A module built with a null view makes this throw NullPointerException at request time, not
   * when the module is built.
   */
  public static UserContract.UserView proxyProvideFavorite(FavoriteModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFavorite());
  }

  @Override
  public UserContract.UserView get() {
    return proxyProvideFavorite(module);
  }
}

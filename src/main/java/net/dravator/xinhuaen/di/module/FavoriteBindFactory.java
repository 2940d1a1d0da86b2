/*
 * Supplies a UserContract.UserModel by fetching an app.presenter.UserModel from its provider and
 * passing it through FavoriteModule.bindFavorite. Each get() call repeats both steps, since
 * nothing is stored.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.UserContract;
import app.presenter.UserModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FavoriteBindFactory implements Factory<UserContract.UserModel> {
  private final FavoriteModule module;
  private final Provider<UserModel> provider;

  public FavoriteBindFactory(FavoriteModule module, Provider<UserModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static FavoriteBindFactory create(FavoriteModule module,
      Provider<UserModel> provider) {
    return new FavoriteBindFactory(module, provider);
  }

  /**
   * The parameter type is the class UserModel, not the contract interface of the same name; a null
   * result from bindFavorite throws NullPointerException here.
   */
  public static UserContract.UserModel proxyBindFavorite(FavoriteModule instance, UserModel model) {
    return Preconditions.checkNotNullFromProvides(instance.bindFavorite(model));
  }

  @Override
  public UserContract.UserModel get() {
    return proxyBindFavorite(module, provider.get());
  }
}

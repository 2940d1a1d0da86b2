/*
 * Supplies a SpecialDetailContract.SpecialDetailModel by fetching a SpecialModel from its provider
 * and passing it through UserModule.bindUser. Nothing is stored, so each get() call repeats both
 * steps.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.SpecialDetailContract;
import app.presenter.SpecialModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserBindFactory implements Factory<SpecialDetailContract.SpecialDetailModel> {
  private final UserModule module;
  private final Provider<SpecialModel> provider;

  public UserBindFactory(UserModule module, Provider<SpecialModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static UserBindFactory create(UserModule module, Provider<SpecialModel> provider) {
    return new UserBindFactory(module, provider);
  }

  /**
   * Static entry point that takes the module and model directly; a null from bindUser throws
   * NullPointerException here rather than reaching the caller.
   */
  public static SpecialDetailContract.SpecialDetailModel proxyBindUser(UserModule instance,
      SpecialModel model) {
    return Preconditions.checkNotNullFromProvides(instance.bindUser(model));
  }

  @Override
  public SpecialDetailContract.SpecialDetailModel get() {
    return proxyBindUser(module, provider.get());
  }
}

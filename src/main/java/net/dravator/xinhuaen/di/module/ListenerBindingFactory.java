/*
 * Produces the user-info model by drawing a UserInfoPresenter from the provider and handing it to
 * ListenerModule.bindListener, which returns it unchanged as the contract type. Each get repeats
 * the lookup, so any sharing of presenters comes from the provider.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.UserInfoContract;
import app.presenter.UserInfoPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ListenerBindingFactory implements Factory<UserInfoContract.UserInfoModel> {
  private final ListenerModule module;
  private final Provider<UserInfoPresenter> provider;

  public ListenerBindingFactory(ListenerModule module, Provider<UserInfoPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ListenerBindingFactory create(ListenerModule module, Provider<UserInfoPresenter> provider) {
    return new ListenerBindingFactory(module, provider);
  }

  public static UserInfoContract.UserInfoModel proxyBindListener(ListenerModule instance, UserInfoPresenter model) {
    // A null presenter becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.bindListener(model));
  }

  @Override
  public UserInfoContract.UserInfoModel get() {
    return proxyBindListener(module, provider.get());
  }
}

/*
 * Supplies the user-info view held by ListenerModule, read through provideListener on each get and
 * checked for null.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.UserInfoContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListenerInstanceFactory implements Factory<UserInfoContract.UserInfoView> {
  private final ListenerModule module;

  public ListenerInstanceFactory(ListenerModule module) {
    this.module = module;
  }

  public static ListenerInstanceFactory create(ListenerModule module) {
    return new ListenerInstanceFactory(module);
  }

  public static UserInfoContract.UserInfoView proxyProvideListener(ListenerModule instance) {
    // provideListener returns the constructor argument, so a null view passed to the module throws
    // here.
    return Preconditions.checkNotNullFromProvides(instance.provideListener());
  }

  @Override
  public UserInfoContract.UserInfoView get() {
    return proxyProvideListener(module);
  }
}

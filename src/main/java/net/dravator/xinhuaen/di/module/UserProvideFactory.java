/*
 * Lets Dagger obtain the SpecialDetailContract.SpecialDetailView held by a UserModule; each get()
 * call asks the module again and nothing is cached.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.SpecialDetailContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserProvideFactory implements Factory<SpecialDetailContract.SpecialDetailView> {
  private final UserModule module;

  public UserProvideFactory(UserModule module) {
    this.module = module;
  }

  public static UserProvideFactory create(UserModule module) {
    return new UserProvideFactory(module);
  }

  /**
   * A module built with a null view makes this throw NullPointerException at request time, not
   * when the module is built.
   */
  public static SpecialDetailContract.SpecialDetailView proxyProvideUser(UserModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUser());
  }

  @Override
  public SpecialDetailContract.SpecialDetailView get() {
    return proxyProvideUser(module);
  }
}

/*
 * Dagger factory for the special-theme view. Each get() returns ClientModule2.provideClient's
 * result, which is the view set in that module's constructor, with no caching here.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.SpecialThemeContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientBProvidesFactory implements Factory<SpecialThemeContract.SpecialThemeView> {
  private final ClientModule2 module;

  public ClientBProvidesFactory(ClientModule2 module) {
    this.module = module;
  }

  public static ClientBProvidesFactory create(ClientModule2 module) {
    return new ClientBProvidesFactory(module);
  }

  /**
   * A null view from the module throws NullPointerException.
   */
  public static SpecialThemeContract.SpecialThemeView proxyProvideClient(ClientModule2 instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideClient());
  }

  @Override
  public SpecialThemeContract.SpecialThemeView get() {
    return proxyProvideClient(module);
  }
}

/*
 * Dagger factory for the special-theme model. Each get() takes a ColumnListPresenter from the
 * provider, hands it to ClientModule2.bindClient and returns the result under the contract type.
 * The provider is asked again on every get(), so any sharing depends on how that provider or this
 * factory is wrapped.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.SpecialThemeContract;
import app.presenter.ColumnListPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClientAProvidesFactory implements Factory<SpecialThemeContract.SpecialThemeModel> {
  private final ClientModule2 module;
  private final Provider<ColumnListPresenter> provider;

  public ClientAProvidesFactory(ClientModule2 module, Provider<ColumnListPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ClientAProvidesFactory create(ClientModule2 module,
      Provider<ColumnListPresenter> provider) {
    return new ClientAProvidesFactory(module, provider);
  }

  /**
   * Throws NullPointerException if bindClient returns null.
   */
  public static SpecialThemeContract.SpecialThemeModel proxyBindClient(ClientModule2 instance,
      ColumnListPresenter model) {
    return Preconditions.checkNotNullFromProvides(instance.bindClient(model));
  }

  @Override
  public SpecialThemeContract.SpecialThemeModel get() {
    return proxyBindClient(module, provider.get());
  }
}

/*
 * Builds the column-news model by obtaining a SpecialColumnPresenter from the provider and passing
 * it through ParserModule2.bindParser, which returns it unchanged as the contract type. Both steps
 * run on every get, so this class shares no instance between calls.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.ColumnNewsContract;
import app.presenter.SpecialColumnPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ParserModuleModelFactory implements Factory<ColumnNewsContract.ColumnNewsModel> {
  private final ParserModule2 module;
  private final Provider<SpecialColumnPresenter> provider;

  public ParserModuleModelFactory(ParserModule2 module, Provider<SpecialColumnPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ParserModuleModelFactory create(ParserModule2 module,
      Provider<SpecialColumnPresenter> provider) {
    return new ParserModuleModelFactory(module, provider);
  }

  public static ColumnNewsContract.ColumnNewsModel proxyBindParser(ParserModule2 instance,
      SpecialColumnPresenter model) {
    // Throws NullPointerException when the presenter from the provider is null.
    return Preconditions.checkNotNullFromProvides(instance.bindParser(model));
  }

  @Override
  public ColumnNewsContract.ColumnNewsModel get() {
    return proxyBindParser(module, provider.get());
  }
}

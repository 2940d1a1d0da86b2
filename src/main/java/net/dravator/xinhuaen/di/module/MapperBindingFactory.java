/*
 * Produces the reporter-news model by fetching a ReporterNewsPresenter from the provider and
 * passing it through MapperModule.bindMapper, which returns it unchanged as the contract type.
 * Each get repeats the lookup and the null check, with nothing cached here.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.ReporterNewsContract;
import app.presenter.ReporterNewsPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MapperBindingFactory implements Factory<ReporterNewsContract.ReporterNewsModel> {
  private final MapperModule module;
  private final Provider<ReporterNewsPresenter> provider;

  public MapperBindingFactory(MapperModule module, Provider<ReporterNewsPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static MapperBindingFactory create(MapperModule module, Provider<ReporterNewsPresenter> provider) {
    return new MapperBindingFactory(module, provider);
  }

  public static ReporterNewsContract.ReporterNewsModel proxyBindMapper(MapperModule instance, ReporterNewsPresenter model) {
    // Because bindMapper returns its argument, this throws NullPointerException only when the
    // provider supplied null.
    return Preconditions.checkNotNullFromProvides(instance.bindMapper(model));
  }

  @Override
  public ReporterNewsContract.ReporterNewsModel get() {
    return proxyBindMapper(module, provider.get());
  }
}

/*
 * Produces the reporter model by pulling a ReporterModel instance from the provider and passing it
 * through PresenterModule.bindPresenter, which returns it unchanged under the ReporterContract
 * type. The provider is asked again on every get.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.ReporterContract;
import app.presenter.ReporterModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PresenterBindingFactory implements Factory<ReporterContract.ReporterModel> {
  private final PresenterModule module;
  private final Provider<ReporterModel> provider;

  public PresenterBindingFactory(PresenterModule module, Provider<ReporterModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static PresenterBindingFactory create(PresenterModule module, Provider<ReporterModel> provider) {
    return new PresenterBindingFactory(module, provider);
  }

  public static ReporterContract.ReporterModel proxyBindPresenter(PresenterModule instance, ReporterModel model) {
    // A null ReporterModel from the provider raises NullPointerException here, because the binding
    // passes it through unchanged.
    return Preconditions.checkNotNullFromProvides(instance.bindPresenter(model));
  }

  @Override
  public ReporterContract.ReporterModel get() {
    return proxyBindPresenter(module, provider.get());
  }
}

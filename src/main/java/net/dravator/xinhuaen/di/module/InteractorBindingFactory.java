/*
 * Produces the advert model by getting an AdvertPresenter from the provider and passing it through
 * InteractorModule.bindInteractor, which returns that same presenter typed as the contract.
 * Nothing is cached, so each get reaches the provider again.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.AdvertContract;
import app.presenter.AdvertPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InteractorBindingFactory implements Factory<AdvertContract.AdvertModel> {
  private final InteractorModule module;
  private final Provider<AdvertPresenter> provider;

  public InteractorBindingFactory(InteractorModule module, Provider<AdvertPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static InteractorBindingFactory create(InteractorModule module,
      Provider<AdvertPresenter> provider) {
    return new InteractorBindingFactory(module, provider);
  }

  public static AdvertContract.AdvertModel proxyBindInteractor(InteractorModule instance,
      AdvertPresenter model) {
    // Throws NullPointerException when the presenter supplied is null, since the binding returns
    // it unchanged.
    return Preconditions.checkNotNullFromProvides(instance.bindInteractor(model));
  }

  @Override
  public AdvertContract.AdvertModel get() {
    return proxyBindInteractor(module, provider.get());
  }
}

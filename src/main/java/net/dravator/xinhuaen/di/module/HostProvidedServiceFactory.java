/*
 * Produces the popular-news model by fetching a PopularNewsPresenter from the provider and passing
 * it to NotificationModule.bindNotification, then null-checking the result. The static proxy lets
 * a caller run the same binding with an explicit module and presenter, bypassing the provider.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.PopularNewsContract;
import app.presenter.PopularNewsPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HostProvidedServiceFactory implements Factory<PopularNewsContract.PopularNewsModel> {
  private final NotificationModule module;
  private final Provider<PopularNewsPresenter> provider;

  public HostProvidedServiceFactory(NotificationModule module, Provider<PopularNewsPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static HostProvidedServiceFactory create(NotificationModule module,
      Provider<PopularNewsPresenter> provider) {
    return new HostProvidedServiceFactory(module, provider);
  }

  public static PopularNewsContract.PopularNewsModel proxyBindNotification(NotificationModule instance,
      PopularNewsPresenter model) {
    return Preconditions.checkNotNullFromProvides(instance.bindNotification(model));
  }

  @Override
  public PopularNewsContract.PopularNewsModel get() {
    // The provider is asked afresh on each call, and this class keeps no instance between calls.
    return proxyBindNotification(module, provider.get());
  }
}

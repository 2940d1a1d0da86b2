/*
 * Produces the notify model by obtaining a NewsDetailPresenter from the provider and handing it to
 * DataSourceModule.provideNotifyModel, which returns that same presenter typed as the contract.
 * The provider is queried on each get, so this class adds no caching.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.NotifyContract;
import app.presenter.NewsDetailPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataSourceAProvidesFactory implements Factory<NotifyContract.NotifyModel> {
  private final DataSourceModule module;
  private final Provider<NewsDetailPresenter> provider;

  public DataSourceAProvidesFactory(DataSourceModule module, Provider<NewsDetailPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static DataSourceAProvidesFactory create(DataSourceModule module, Provider<NewsDetailPresenter> provider) {
    return new DataSourceAProvidesFactory(module, provider);
  }

  public static NotifyContract.NotifyModel proxyProvideNotifyModel(DataSourceModule instance, NewsDetailPresenter model) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotifyModel(model));
  }

  @Override
  public NotifyContract.NotifyModel get() {
    // The provider is read first; its instance is then null-checked after passing through the
    // module.
    return proxyProvideNotifyModel(module, provider.get());
  }
}

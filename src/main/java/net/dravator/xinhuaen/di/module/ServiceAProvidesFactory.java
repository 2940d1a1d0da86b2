/*
 * Supplies a UserCollectionModel. Each get() asks the CollectionPresenter provider for a presenter
 * and passes it to ParserModule.provideUserCollectionModel. The factory keeps only the module and
 * the provider, and it stores no result between calls.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.UserCollectionContract;
import app.presenter.CollectionPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceAProvidesFactory implements Factory<UserCollectionContract.UserCollectionModel> {
  private final ParserModule module;
  private final Provider<CollectionPresenter> provider;

  public ServiceAProvidesFactory(ParserModule module, Provider<CollectionPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ServiceAProvidesFactory create(ParserModule module, Provider<CollectionPresenter> provider) {
    return new ServiceAProvidesFactory(module, provider);
  }

  public static UserCollectionContract.UserCollectionModel proxyProvideUserCollectionModel(ParserModule instance, CollectionPresenter model) {
    // If the module method returns null, Dagger's check throws a NullPointerException here, so
    // null never reaches the injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideUserCollectionModel(model));
  }

  @Override
  public UserCollectionContract.UserCollectionModel get() {
    // The provider is asked again on each call, before the module method runs.
    return proxyProvideUserCollectionModel(module, provider.get());
  }
}

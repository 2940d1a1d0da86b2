/*
 * Supplies the UserCollectionView by calling ParserModule.provideUserCollectionView() on every
 * get(). The factory holds the module and nothing else.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.UserCollectionContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceBProvidesFactory implements Factory<UserCollectionContract.UserCollectionView> {
  private final ParserModule module;

  public ServiceBProvidesFactory(ParserModule module) {
    this.module = module;
  }

  public static ServiceBProvidesFactory create(ParserModule module) {
    return new ServiceBProvidesFactory(module);
  }

  public static UserCollectionContract.UserCollectionView proxyProvideUserCollectionView(ParserModule instance) {
    // A null from the module fails here with a NullPointerException, so the consumer never
    // receives a null view.
    return Preconditions.checkNotNullFromProvides(instance.provideUserCollectionView());
  }

  @Override
  public UserCollectionContract.UserCollectionView get() {
    return proxyProvideUserCollectionView(module);
  }
}

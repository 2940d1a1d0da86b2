/*
 * Hands out the TopicView that RepositoryModule was constructed with. Each get() calls
 * provideRepository() on the stored module again, and the factory itself caches nothing.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.TopicContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryInstanceFactory implements Factory<TopicContract.TopicView> {
  private final RepositoryModule module;

  public RepositoryInstanceFactory(RepositoryModule module) {
    this.module = module;
  }

  public static RepositoryInstanceFactory create(RepositoryModule module) {
    return new RepositoryInstanceFactory(module);
  }

  public static TopicContract.TopicView proxyProvideRepository(RepositoryModule instance) {
    // Dagger's check throws a NullPointerException here if the module was built with a null view.
    return Preconditions.checkNotNullFromProvides(instance.provideRepository());
  }

  @Override
  public TopicContract.TopicView get() {
    return proxyProvideRepository(module);
  }
}

/*
 * Produces the topic model by obtaining a TopicPresenter from the provider and passing it to
 * RepositoryModule.bindRepository, then null-checking what the module returns. The provider is
 * called on every get, and this class keeps no result between calls.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.TopicContract;
import app.presenter.TopicPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryBindingFactory implements Factory<TopicContract.TopicModel> {
  private final RepositoryModule module;
  private final Provider<TopicPresenter> provider;

  public RepositoryBindingFactory(RepositoryModule module, Provider<TopicPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static RepositoryBindingFactory create(RepositoryModule module, Provider<TopicPresenter> provider) {
    return new RepositoryBindingFactory(module, provider);
  }

  public static TopicContract.TopicModel proxyBindRepository(RepositoryModule instance, TopicPresenter model) {
    // The check throws NullPointerException if bindRepository returns null.
    return Preconditions.checkNotNullFromProvides(instance.bindRepository(model));
  }

  @Override
  public TopicContract.TopicModel get() {
    return proxyBindRepository(module, provider.get());
  }
}

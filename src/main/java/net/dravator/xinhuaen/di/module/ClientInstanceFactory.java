/*
 * Dagger factory for the comment view. Each get() returns ClientModule.provideClient's result, the
 * view stored by that module's constructor, uncached.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.CommentContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientInstanceFactory implements Factory<CommentContract.CommentView> {
  private final ClientModule module;

  public ClientInstanceFactory(ClientModule module) {
    this.module = module;
  }

  public static ClientInstanceFactory create(ClientModule module) {
    return new ClientInstanceFactory(module);
  }

  /**
   * A null from provideClient throws NullPointerException.
   */
  public static CommentContract.CommentView proxyProvideClient(ClientModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideClient());
  }

  @Override
  public CommentContract.CommentView get() {
    return proxyProvideClient(module);
  }
}

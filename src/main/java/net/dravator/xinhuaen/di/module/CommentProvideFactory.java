/*
 * Lets Dagger obtain the PushListContract.PushListView held by a CommentModule; each get() call
 * asks the module again and nothing is cached.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.PushListContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommentProvideFactory implements Factory<PushListContract.PushListView> {
  private final CommentModule module;

  public CommentProvideFactory(CommentModule module) {
    this.module = module;
  }

  public static CommentProvideFactory create(CommentModule module) {
    return new CommentProvideFactory(module);
  }

  /**
   * A module built with a null view makes this throw NullPointerException when the view is
   * requested, not when the module is built.
   */
  public static PushListContract.PushListView proxyProvideComment(CommentModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideComment());
  }

  @Override
  public PushListContract.PushListView get() {
    return proxyProvideComment(module);
  }
}

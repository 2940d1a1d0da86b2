/*
 * Returns the CommentReplyView that SessionModule was built with. Each get() reads it through
 * provideCommentReplyView().
 */
package net.dravator.xinhuaen.di.module;

import app.contract.CommentReplyContract2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionBProvidesFactory implements Factory<CommentReplyContract2.CommentReplyView> {
  private final SessionModule module;

  public SessionBProvidesFactory(SessionModule module) {
    this.module = module;
  }

  public static SessionBProvidesFactory create(SessionModule module) {
    return new SessionBProvidesFactory(module);
  }

  public static CommentReplyContract2.CommentReplyView proxyProvideCommentReplyView(SessionModule instance) {
    // Dagger throws a NullPointerException here if the module holds a null view.
    return Preconditions.checkNotNullFromProvides(instance.provideCommentReplyView());
  }

  @Override
  public CommentReplyContract2.CommentReplyView get() {
    return proxyProvideCommentReplyView(module);
  }
}

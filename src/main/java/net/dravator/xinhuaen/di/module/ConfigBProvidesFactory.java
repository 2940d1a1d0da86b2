/*
 * Hands out the comment-reply view by calling the held CommentReplyModule on every get. This class
 * keeps no cached instance, and it rejects a null result.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.CommentReplyContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigBProvidesFactory implements Factory<CommentReplyContract.CommentReplyView> {
  private final CommentReplyModule module;

  public ConfigBProvidesFactory(CommentReplyModule module) {
    this.module = module;
  }

  public static ConfigBProvidesFactory create(CommentReplyModule module) {
    return new ConfigBProvidesFactory(module);
  }

  public static CommentReplyContract.CommentReplyView proxyProvideCommentReplyView(CommentReplyModule instance) {
    // The check throws NullPointerException when the module returns null, so the failure shows up
    // at injection time.
    return Preconditions.checkNotNullFromProvides(instance.provideCommentReplyView());
  }

  @Override
  public CommentReplyContract.CommentReplyView get() {
    return proxyProvideCommentReplyView(module);
  }
}

/*
 * Supplies the comment-reply-list view that ReaderModule received in its constructor, read through
 * provideCommentReplyListView on each get and checked for null.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.CommentReplyListContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReaderBProvidesFactory implements Factory<CommentReplyListContract.CommentReplyListView> {
  private final ReaderModule module;

  public ReaderBProvidesFactory(ReaderModule module) {
    this.module = module;
  }

  public static ReaderBProvidesFactory create(ReaderModule module) {
    return new ReaderBProvidesFactory(module);
  }

  public static CommentReplyListContract.CommentReplyListView proxyProvideCommentReplyListView(ReaderModule instance) {
    // A module built with a null view throws NullPointerException here rather than injecting null.
    return Preconditions.checkNotNullFromProvides(instance.provideCommentReplyListView());
  }

  @Override
  public CommentReplyListContract.CommentReplyListView get() {
    return proxyProvideCommentReplyListView(module);
  }
}

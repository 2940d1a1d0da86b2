/*
 * Produces the comment-reply-list model by fetching a NewsDetailCommentPresenter from the provider
 * and passing it to ReaderModule.provideCommentReplyListModel, which returns that presenter typed
 * as the contract. The static proxy performs the same binding for a caller holding the module and
 * presenter directly; get simply feeds it from the provider each time.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.CommentReplyListContract;
import app.presenter.NewsDetailCommentPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReaderAProvidesFactory implements Factory<CommentReplyListContract.CommentReplyListModel> {
  private final ReaderModule module;
  private final Provider<NewsDetailCommentPresenter> provider;

  public ReaderAProvidesFactory(ReaderModule module, Provider<NewsDetailCommentPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ReaderAProvidesFactory create(ReaderModule module, Provider<NewsDetailCommentPresenter> provider) {
    return new ReaderAProvidesFactory(module, provider);
  }

  public static CommentReplyListContract.CommentReplyListModel proxyProvideCommentReplyListModel(ReaderModule instance, NewsDetailCommentPresenter model) {
    // A null from the provider becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideCommentReplyListModel(model));
  }

  @Override
  public CommentReplyListContract.CommentReplyListModel get() {
    return proxyProvideCommentReplyListModel(module, provider.get());
  }
}

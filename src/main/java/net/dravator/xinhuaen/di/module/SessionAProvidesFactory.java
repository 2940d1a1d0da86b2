/*
 * Supplies the CommentReplyModel. SessionModule.provideCommentReplyModel returns its argument as
 * is, so each get() returns whatever NewsDetailReplyPresenter the provider yields, seen through
 * the reply model interface.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.CommentReplyContract2;
import app.presenter.NewsDetailReplyPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionAProvidesFactory implements Factory<CommentReplyContract2.CommentReplyModel> {
  private final SessionModule module;
  private final Provider<NewsDetailReplyPresenter> provider;

  public SessionAProvidesFactory(SessionModule module, Provider<NewsDetailReplyPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static SessionAProvidesFactory create(SessionModule module, Provider<NewsDetailReplyPresenter> provider) {
    return new SessionAProvidesFactory(module, provider);
  }

  public static CommentReplyContract2.CommentReplyModel proxyProvideCommentReplyModel(SessionModule instance, NewsDetailReplyPresenter model) {
    // Dagger's non-null check turns a null from the module into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideCommentReplyModel(model));
  }

  @Override
  public CommentReplyContract2.CommentReplyModel get() {
    // The provider is asked on every get(), and no result is kept by this factory.
    return proxyProvideCommentReplyModel(module, provider.get());
  }
}

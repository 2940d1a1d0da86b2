/*
 * Dagger factory for the comment-reply model. Each get() first takes a CommentReplyPresenter from
 * the provider, then passes it to CommentReplyModule.provideCommentReplyModel and returns the
 * result. If the provider throws, the module method is never reached. No instance is cached here,
 * so sharing one needs a wrapper such as DoubleCheck.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.CommentReplyContract;
import app.presenter.CommentReplyPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigAProvidesFactory implements Factory<CommentReplyContract.CommentReplyModel> {
  private final CommentReplyModule module;
  private final Provider<CommentReplyPresenter> provider;

  public ConfigAProvidesFactory(CommentReplyModule module, Provider<CommentReplyPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ConfigAProvidesFactory create(CommentReplyModule module, Provider<CommentReplyPresenter> provider) {
    return new ConfigAProvidesFactory(module, provider);
  }

  /**
   * Throws NullPointerException when the module method returns null.
   */
  public static CommentReplyContract.CommentReplyModel proxyProvideCommentReplyModel(CommentReplyModule instance, CommentReplyPresenter model) {
    return Preconditions.checkNotNullFromProvides(instance.provideCommentReplyModel(model));
  }

  @Override
  public CommentReplyContract.CommentReplyModel get() {
    return proxyProvideCommentReplyModel(module, provider.get());
  }
}

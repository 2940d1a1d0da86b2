/*
 * Dagger factory for the news-detail model. Each get() first asks the given provider for a
 * CommentNewsPresenter, then passes it to ApiModule2.provideNewsDetailModel and returns the
 * result. Nothing is cached here, so a caller wanting one shared instance wraps this factory, for
 * example in DoubleCheck.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.NewsDetailContract;
import app.presenter.CommentNewsPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiAProvidesFactory implements Factory<NewsDetailContract.NewsDetailModel> {
  private final ApiModule2 module;
  private final Provider<CommentNewsPresenter> provider;

  public ApiAProvidesFactory(ApiModule2 module, Provider<CommentNewsPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ApiAProvidesFactory create(ApiModule2 module, Provider<CommentNewsPresenter> provider) {
    return new ApiAProvidesFactory(module, provider);
  }

  /**
   * Throws NullPointerException if the module method returns null.
   */
  public static NewsDetailContract.NewsDetailModel proxyProvideNewsDetailModel(ApiModule2 instance, CommentNewsPresenter model) {
    return Preconditions.checkNotNullFromProvides(instance.provideNewsDetailModel(model));
  }

  @Override
  public NewsDetailContract.NewsDetailModel get() {
    return proxyProvideNewsDetailModel(module, provider.get());
  }
}

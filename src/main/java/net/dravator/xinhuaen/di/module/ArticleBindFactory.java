/*
 * Supplies a ReadContract.ReadModel to Dagger by asking the ContentPresenter provider for an
 * instance and passing it through ArticleModule.bindArticle. It holds no instance of its own, so
 * each get() call repeats both steps.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.ReadContract;
import app.presenter.ContentPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ArticleBindFactory implements Factory<ReadContract.ReadModel> {
  private final ArticleModule module;
  private final Provider<ContentPresenter> provider;

  public ArticleBindFactory(ArticleModule module, Provider<ContentPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ArticleBindFactory create(ArticleModule module,
      Provider<ContentPresenter> provider) {
    return new ArticleBindFactory(module, provider);
  }

  /**
   * Static entry point that takes the module and presenter directly; a null from bindArticle
   * throws NullPointerException here rather than reaching the caller.
   */
  public static ReadContract.ReadModel proxyBindArticle(ArticleModule instance,
      ContentPresenter model) {
    return Preconditions.checkNotNullFromProvides(instance.bindArticle(model));
  }

  @Override
  public ReadContract.ReadModel get() {
    return proxyBindArticle(module, provider.get());
  }
}

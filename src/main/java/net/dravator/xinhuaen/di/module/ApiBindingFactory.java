/*
 * Dagger factory for the comment-config model. Each get() pulls a CommentModel from the provider,
 * hands it to ApiModule.bindApi and returns the result typed as the contract. A fresh provider
 * call happens on every get(), unless a caller caches this factory.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.CommentConfigContract;
import app.presenter.CommentModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiBindingFactory implements Factory<CommentConfigContract.CommentConfigModel> {
  private final ApiModule module;
  private final Provider<CommentModel> provider;

  public ApiBindingFactory(ApiModule module, Provider<CommentModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ApiBindingFactory create(ApiModule module,
      Provider<CommentModel> provider) {
    return new ApiBindingFactory(module, provider);
  }

  /**
   * Throws NullPointerException if bindApi returns null.
   */
  public static CommentConfigContract.CommentConfigModel proxyBindApi(ApiModule instance,
      CommentModel model) {
    return Preconditions.checkNotNullFromProvides(instance.bindApi(model));
  }

  @Override
  public CommentConfigContract.CommentConfigModel get() {
    return proxyBindApi(module, provider.get());
  }
}

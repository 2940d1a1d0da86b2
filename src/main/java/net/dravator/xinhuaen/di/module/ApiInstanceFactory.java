/*
 * Dagger factory for the comment-config view. Each get() returns ApiModule.provideApi's result,
 * the view stored by that module's constructor, uncached.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.CommentConfigContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiInstanceFactory implements Factory<CommentConfigContract.CommentConfigView> {
  private final ApiModule module;

  public ApiInstanceFactory(ApiModule module) {
    this.module = module;
  }

  public static ApiInstanceFactory create(ApiModule module) {
    return new ApiInstanceFactory(module);
  }

  /**
   * A null from provideApi throws NullPointerException.
   */
  public static CommentConfigContract.CommentConfigView proxyProvideApi(ApiModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApi());
  }

  @Override
  public CommentConfigContract.CommentConfigView get() {
    return proxyProvideApi(module);
  }
}

/*
 * Supplies the home view from the held VideoModule through provideVideo on each get call. Nothing
 * is cached here, so every call returns whatever the module returns at that moment.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.HomeContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextInstanceFactory implements Factory<HomeContract.HomeView> {
  private final VideoModule module;

  public ContextInstanceFactory(VideoModule module) {
    this.module = module;
  }

  public static ContextInstanceFactory create(VideoModule module) {
    return new ContextInstanceFactory(module);
  }

  public static HomeContract.HomeView proxyProvideVideo(VideoModule instance) {
    // A null from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideVideo());
  }

  @Override
  public HomeContract.HomeView get() {
    return proxyProvideVideo(module);
  }
}

/*
 * Supplies a HomeContract.HomeModel by fetching a VideoColumnPresenter from its provider and
 * passing it through VideoModule.bindVideo. Nothing is stored, so each get() call repeats both
 * steps.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.HomeContract;
import app.presenter.VideoColumnPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class VideoBindFactory implements Factory<HomeContract.HomeModel> {
  private final VideoModule module;
  private final Provider<VideoColumnPresenter> provider;

  public VideoBindFactory(VideoModule module, Provider<VideoColumnPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static VideoBindFactory create(VideoModule module,
      Provider<VideoColumnPresenter> provider) {
    return new VideoBindFactory(module, provider);
  }

  /**
   * Static entry point that takes the module and presenter directly; a null from bindVideo throws
   * NullPointerException here rather than reaching the caller.
   */
  public static HomeContract.HomeModel proxyBindVideo(VideoModule instance,
      VideoColumnPresenter model) {
    return Preconditions.checkNotNullFromProvides(instance.bindVideo(model));
  }

  @Override
  public HomeContract.HomeModel get() {
    return proxyBindVideo(module, provider.get());
  }
}

/*
 * Supplies the media view stored in the ControllerModule when it was constructed, fetched through
 * provideController on every get and checked for null.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.MediaContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControllerInstanceFactory implements Factory<MediaContract.MediaView> {
  private final ControllerModule module;

  public ControllerInstanceFactory(ControllerModule module) {
    this.module = module;
  }

  public static ControllerInstanceFactory create(ControllerModule module) {
    return new ControllerInstanceFactory(module);
  }

  public static MediaContract.MediaView proxyProvideController(ControllerModule instance) {
    // If the module was built with a null view, this throws NullPointerException instead of
    // returning it.
    return Preconditions.checkNotNullFromProvides(instance.provideController());
  }

  @Override
  public MediaContract.MediaView get() {
    return proxyProvideController(module);
  }
}

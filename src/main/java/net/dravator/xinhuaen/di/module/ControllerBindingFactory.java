/*
 * Produces the media model by pulling a MediaModel from the injected provider and passing it
 * through ControllerModule.bindController, which returns it unchanged as the contract type. Each
 * get asks the provider again, so whether instances are shared depends on that provider.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.MediaContract;
import app.presenter.MediaModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ControllerBindingFactory implements Factory<MediaContract.MediaModel> {
  private final ControllerModule module;
  private final Provider<MediaModel> provider;

  public ControllerBindingFactory(ControllerModule module, Provider<MediaModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ControllerBindingFactory create(ControllerModule module,
      Provider<MediaModel> provider) {
    return new ControllerBindingFactory(module, provider);
  }

  public static MediaContract.MediaModel proxyBindController(ControllerModule instance,
      MediaModel model) {
    // A null from bindController throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.bindController(model));
  }

  @Override
  public MediaContract.MediaModel get() {
    return proxyBindController(module, provider.get());
  }
}

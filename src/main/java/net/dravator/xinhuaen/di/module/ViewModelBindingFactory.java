/*
 * Supplies the NavColumnModel. ViewModelModule.bindViewModel returns the ChannelModel it receives,
 * so each get() yields the provider's ChannelModel typed as the column model.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.NavColumnContract;
import app.presenter.ChannelModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ViewModelBindingFactory implements Factory<NavColumnContract.NavColumnModel> {
  private final ViewModelModule module;
  private final Provider<ChannelModel> provider;

  public ViewModelBindingFactory(ViewModelModule module, Provider<ChannelModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ViewModelBindingFactory create(ViewModelModule module,
      Provider<ChannelModel> provider) {
    return new ViewModelBindingFactory(module, provider);
  }

  public static NavColumnContract.NavColumnModel proxyBindViewModel(ViewModelModule instance,
      ChannelModel model) {
    // Dagger rejects a null result from the module here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.bindViewModel(model));
  }

  @Override
  public NavColumnContract.NavColumnModel get() {
    // The ChannelModel is requested from the provider on every call, and nothing is cached.
    return proxyBindViewModel(module, provider.get());
  }
}

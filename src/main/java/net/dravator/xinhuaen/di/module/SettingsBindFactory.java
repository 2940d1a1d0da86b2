/*
 * Supplies a NewsDetailContract2.NewsDetailModel by fetching an ImagePresenter from its provider
 * and passing it through SettingsModule.bindSettings. Nothing is stored, so each get() call
 * repeats both steps.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.NewsDetailContract2;
import app.presenter.ImagePresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsBindFactory implements Factory<NewsDetailContract2.NewsDetailModel> {
  private final SettingsModule module;
  private final Provider<ImagePresenter> provider;

  public SettingsBindFactory(SettingsModule module, Provider<ImagePresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static SettingsBindFactory create(SettingsModule module,
      Provider<ImagePresenter> provider) {
    return new SettingsBindFactory(module, provider);
  }

  /**
   * Static entry point that takes the module and presenter directly; a null from bindSettings
   * throws NullPointerException here instead of reaching the caller.
   */
  public static NewsDetailContract2.NewsDetailModel proxyBindSettings(SettingsModule instance,
      ImagePresenter model) {
    return Preconditions.checkNotNullFromProvides(instance.bindSettings(model));
  }

  @Override
  public NewsDetailContract2.NewsDetailModel get() {
    return proxyBindSettings(module, provider.get());
  }
}

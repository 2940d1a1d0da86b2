/*
 * Lets Dagger obtain the NewsDetailContract2.NewsDetailView held by a SettingsModule; each get()
 * call asks the module again and nothing is cached.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.NewsDetailContract2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsProvideFactory implements Factory<NewsDetailContract2.NewsDetailView> {
  private final SettingsModule module;

  public SettingsProvideFactory(SettingsModule module) {
    this.module = module;
  }

  public static SettingsProvideFactory create(SettingsModule module) {
    return new SettingsProvideFactory(module);
  }

  /**
   * If the module was built with a null view, this throws NullPointerException when the view is
   * requested, not when the module is built.
   */
  public static NewsDetailContract2.NewsDetailView proxyProvideSettings(SettingsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSettings());
  }

  @Override
  public NewsDetailContract2.NewsDetailView get() {
    return proxyProvideSettings(module);
  }
}

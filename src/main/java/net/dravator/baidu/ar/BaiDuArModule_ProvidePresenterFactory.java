/*
 * Dagger factory for the data interface. get pulls a BaiDuArPresenter from its provider and passes
 * it through the module's providePresenter, which returns it unchanged.
 */
package net.dravator.baidu.ar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaiDuArModule_ProvidePresenterFactory
    implements Factory<BaiDuArContract.Presenter> {
  /**
   * The module is held so that its provides method can be called on every get.
   */
  private final BaiDuArModule module;

  private final Provider<BaiDuArPresenter> presenterProvider;

  public BaiDuArModule_ProvidePresenterFactory(
      BaiDuArModule module, Provider<BaiDuArPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public BaiDuArContract.Presenter get() {
    return providePresenter(module, presenterProvider.get());
  }

  public static BaiDuArModule_ProvidePresenterFactory
      create(BaiDuArModule module, Provider<BaiDuArPresenter> presenterProvider) {
    return new BaiDuArModule_ProvidePresenterFactory(module, presenterProvider);
  }

  public static BaiDuArContract.Presenter providePresenter(
      BaiDuArModule module, BaiDuArPresenter presenter) {
    // A null from the module method throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(
        module.providePresenter(presenter));
  }
}

/*
 * Dagger factory that returns the view stored in a BaiDuArModule by calling the module on every
 * get.
 */
package net.dravator.baidu.ar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaiDuArModule_ProvideViewFactory implements Factory<BaiDuArContract.View2> {
  private final BaiDuArModule module;

  public BaiDuArModule_ProvideViewFactory(BaiDuArModule module) {
    this.module = module;
  }

  @Override
  public BaiDuArContract.View2 get() {
    return provideView(module);
  }

  public static BaiDuArModule_ProvideViewFactory create(BaiDuArModule module) {
    return new BaiDuArModule_ProvideViewFactory(module);
  }

  public static BaiDuArContract.View2 provideView(BaiDuArModule module) {
    // Throws if the module was built with a null view.
    return Preconditions.checkNotNullFromProvides(module.provideView());
  }
}

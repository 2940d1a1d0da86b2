/*
 * Supplies a PlaceholderContract.PlaceholderModel by fetching a SubscribePresenter from its
 * provider and passing it through HistoryModule.bindHistory. Because nothing is stored, each get()
 * call repeats both steps.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.PlaceholderContract;
import app.presenter.SubscribePresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HistoryBindFactory implements Factory<PlaceholderContract.PlaceholderModel> {
  private final HistoryModule module;
  private final Provider<SubscribePresenter> provider;

  public HistoryBindFactory(HistoryModule module, Provider<SubscribePresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static HistoryBindFactory create(HistoryModule module,
      Provider<SubscribePresenter> provider) {
    return new HistoryBindFactory(module, provider);
  }

  /**
   * Static entry point that takes the module and presenter directly; if bindHistory returns null,
   * NullPointerException is thrown here rather than handed to the caller.
   */
  public static PlaceholderContract.PlaceholderModel proxyBindHistory(HistoryModule instance,
      SubscribePresenter model) {
    return Preconditions.checkNotNullFromProvides(instance.bindHistory(model));
  }

  @Override
  public PlaceholderContract.PlaceholderModel get() {
    return proxyBindHistory(module, provider.get());
  }
}

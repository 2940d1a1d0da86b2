/*
 * Supplies a FeedbackContract.FeedbackModel by fetching a FeedbackPresenter from its provider and
 * passing it through ChannelModule.bindChannel. No instance is stored, so each get() call repeats
 * both steps.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.FeedbackContract;
import app.presenter.FeedbackPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ChannelBindFactory implements Factory<FeedbackContract.FeedbackModel> {
  private final ChannelModule module;
  private final Provider<FeedbackPresenter> provider;

  public ChannelBindFactory(ChannelModule module, Provider<FeedbackPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ChannelBindFactory create(ChannelModule module,
      Provider<FeedbackPresenter> provider) {
    return new ChannelBindFactory(module, provider);
  }

  /**
   * Static entry point that takes the module and presenter directly; a null from bindChannel
   * throws NullPointerException here rather than reaching the caller.
   */
  public static FeedbackContract.FeedbackModel proxyBindChannel(ChannelModule instance,
      FeedbackPresenter model) {
    return Preconditions.checkNotNullFromProvides(instance.bindChannel(model));
  }

  @Override
  public FeedbackContract.FeedbackModel get() {
    return proxyBindChannel(module, provider.get());
  }
}

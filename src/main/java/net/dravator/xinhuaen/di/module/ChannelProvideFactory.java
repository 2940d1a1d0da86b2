/*
 * Lets Dagger obtain the FeedbackContract.FeedbackView held by a ChannelModule; every get() call
 * asks the module again and nothing is cached.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.FeedbackContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChannelProvideFactory implements Factory<FeedbackContract.FeedbackView> {
  private final ChannelModule module;

  public ChannelProvideFactory(ChannelModule module) {
    this.module = module;
  }

  public static ChannelProvideFactory create(ChannelModule module) {
    return new ChannelProvideFactory(module);
  }

  /**
   * A module constructed with a null view makes this throw NullPointerException at request time,
   * not when the module is built.
   */
  public static FeedbackContract.FeedbackView proxyProvideChannel(ChannelModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideChannel());
  }

  @Override
  public FeedbackContract.FeedbackView get() {
    return proxyProvideChannel(module);
  }
}

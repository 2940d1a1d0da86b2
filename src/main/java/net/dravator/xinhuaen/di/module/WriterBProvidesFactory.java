/*
 * Returns the RankingView that WriterModule was constructed with. Each get() reads it through
 * provideRankingView().
 */
package net.dravator.xinhuaen.di.module;

import app.contract.RankingContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WriterBProvidesFactory implements Factory<RankingContract.RankingView> {
  private final WriterModule module;

  public WriterBProvidesFactory(WriterModule module) {
    this.module = module;
  }

  public static WriterBProvidesFactory create(WriterModule module) {
    return new WriterBProvidesFactory(module);
  }

  public static RankingContract.RankingView proxyProvideRankingView(WriterModule instance) {
    // Dagger's check throws a NullPointerException if the module holds a null view.
    return Preconditions.checkNotNullFromProvides(instance.provideRankingView());
  }

  @Override
  public RankingContract.RankingView get() {
    return proxyProvideRankingView(module);
  }
}

/*
 * Supplies the RankingModel. WriterModule.provideRankingModel returns its argument unchanged, so
 * each get() returns the provider's RankPresenter typed as the ranking model.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.RankingContract;
import app.presenter.RankPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WriterAProvidesFactory implements Factory<RankingContract.RankingModel> {
  private final WriterModule module;
  private final Provider<RankPresenter> provider;

  public WriterAProvidesFactory(WriterModule module, Provider<RankPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static WriterAProvidesFactory create(WriterModule module, Provider<RankPresenter> provider) {
    return new WriterAProvidesFactory(module, provider);
  }

  public static RankingContract.RankingModel proxyProvideRankingModel(WriterModule instance, RankPresenter model) {
    // A null from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideRankingModel(model));
  }

  @Override
  public RankingContract.RankingModel get() {
    // The provider is asked on every get(), and this factory keeps no result.
    return proxyProvideRankingModel(module, provider.get());
  }
}

package net.dravator.xinhuaen.di.module;

import app.contract.RankingContract;
import app.di.FragmentScope;
import app.presenter.RankPresenter;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the ranking list given at construction as the ranking view and exposes RankPresenter as the ranking model.
 */
@Module
public class WriterModule {
    private RankingContract.RankingView view;

    public WriterModule(RankingContract.RankingView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    RankingContract.RankingModel provideRankingModel(RankPresenter model) {
        return model;
    }

    @FragmentScope
    @Provides
    RankingContract.RankingView provideRankingView() {
        return this.view;
    }
}

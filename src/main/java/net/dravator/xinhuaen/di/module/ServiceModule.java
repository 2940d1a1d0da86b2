package net.dravator.xinhuaen.di.module;

import app.contract.ColumnNewsContract2;
import app.di.FragmentScope;
import app.presenter.RecommendVideoPresenter;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the recommended short-video list as the column news view and exposes the
 * RecommendVideoPresenter model behind it.
 */
@Module
public class ServiceModule {
    private ColumnNewsContract2.ColumnNewsView view;

    public ServiceModule(ColumnNewsContract2.ColumnNewsView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    ColumnNewsContract2.ColumnNewsModel bindService(RecommendVideoPresenter model) {
        return model;
    }

    @FragmentScope
    @Provides
    ColumnNewsContract2.ColumnNewsView provideService() {
        return this.view;
    }
}

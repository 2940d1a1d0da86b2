package net.dravator.xinhuaen.di.module;

import app.contract.ReporterNewsContract;
import app.di.FragmentScope;
import app.presenter.ReporterNewsPresenter;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the reporter's news list given at construction as the reporter-news view and exposes ReporterNewsPresenter as its model.
 */
@Module
public class MapperModule {
    private ReporterNewsContract.ReporterNewsView view;

    public MapperModule(ReporterNewsContract.ReporterNewsView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    ReporterNewsContract.ReporterNewsModel bindMapper(ReporterNewsPresenter model) {
        return model;
    }

    @FragmentScope
    @Provides
    ReporterNewsContract.ReporterNewsView provideMapper() {
        return this.view;
    }
}

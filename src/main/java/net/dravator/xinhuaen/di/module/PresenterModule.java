package net.dravator.xinhuaen.di.module;

import app.contract.ReporterContract;
import app.di.FragmentScope;
import app.presenter.ReporterModel;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the reporter screen given at construction as the reporter view and exposes ReporterModel as the reporter model.
 */
@Module
public class PresenterModule {
    private ReporterContract.ReporterView view;

    public PresenterModule(ReporterContract.ReporterView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    ReporterContract.ReporterModel bindPresenter(ReporterModel model) {
        return model;
    }

    @FragmentScope
    @Provides
    ReporterContract.ReporterView providePresenter() {
        return this.view;
    }
}

package net.dravator.xinhuaen.di.module;

import app.contract.NotifyContract;
import app.di.FragmentScope;
import app.presenter.NewsDetailPresenter;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies a vertical video list as the notify view and exposes NewsDetailPresenter (likes) as
 * its model.
 */
@Module
public class DataSourceModule {
    private NotifyContract.NotifyView view;

    public DataSourceModule(NotifyContract.NotifyView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    NotifyContract.NotifyModel provideNotifyModel(NewsDetailPresenter model) {
        return model;
    }

    @FragmentScope
    @Provides
    NotifyContract.NotifyView provideNotifyView() {
        return this.view;
    }
}

package net.dravator.xinhuaen.di.module;

import app.contract.ColumnNewsContract;
import app.presenter.SpecialColumnPresenter;
import app.di.FragmentScope;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the video/series list as the column news view and exposes SpecialColumnPresenter as its model.
 */
@Module
public class ParserModule2 {
    private ColumnNewsContract.ColumnNewsView view;

    public ParserModule2(ColumnNewsContract.ColumnNewsView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    ColumnNewsContract.ColumnNewsModel bindParser(SpecialColumnPresenter model) {
        return model;
    }

    @FragmentScope
    @Provides
    ColumnNewsContract.ColumnNewsView provideParser() {
        return this.view;
    }
}

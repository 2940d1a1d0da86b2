/*
 * Dagger module whose view is fixed at construction and returned unchanged by provideColumn.
 * bindColumn hands back the SpecialColumnPresenter it receives, typed as the column-news model, so
 * callers depend only on the contract.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.ColumnNewsContract;
import app.di.ActivityScope;
import app.presenter.SpecialColumnPresenter;

import contract.ColumnContract;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies the column view given at construction and exposes SpecialColumnPresenter as its model.
 */
@Module
public class ActivityModule {
    private final ColumnContract.ColumnView view;

    public ActivityModule(ColumnContract.ColumnView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    public ColumnNewsContract.ColumnNewsModel bindColumn(SpecialColumnPresenter model) {
        return model;
    }

    @ActivityScope
    @Provides
    public ColumnContract.ColumnView provideColumn() {
        return view;
    }
}

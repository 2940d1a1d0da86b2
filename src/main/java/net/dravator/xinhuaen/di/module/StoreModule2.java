package net.dravator.xinhuaen.di.module;

import app.contract.SearchHintContract;
import app.di.FragmentScope;
import app.presenter.SearchHintPresenter;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the search screen given at construction as the search-hint view and exposes SearchHintPresenter as the search-hint model.
 */
@Module
public class StoreModule2 {
    private SearchHintContract.SearchHintView view;

    public StoreModule2(SearchHintContract.SearchHintView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    SearchHintContract.SearchHintModel provideSearchHintModel(SearchHintPresenter model) {
        return model;
    }

    @FragmentScope
    @Provides
    SearchHintContract.SearchHintView provideSearchHintView() {
        return this.view;
    }
}

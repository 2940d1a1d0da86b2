package net.dravator.xinhuaen.di.module;

import app.contract.SearchContract;
import app.di.FragmentScope;
import app.presenter.SearchNewsPresenter;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the search result list given at construction as the search view and exposes SearchNewsPresenter as the search model.
 */
@Module
public class MapperModule2 {
    private SearchContract.SearchView view;

    public MapperModule2(SearchContract.SearchView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    SearchContract.SearchModel provideSearchModel(SearchNewsPresenter model) {
        return model;
    }

    @FragmentScope
    @Provides
    SearchContract.SearchView provideSearchView() {
        return this.view;
    }
}

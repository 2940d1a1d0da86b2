/*
 * Exposes the OfflineNewsContract.OfflineNewsView given to its constructor, and a
 * NewsCachePresenter as the offline-news model, both under @FragmentScope.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.OfflineNewsContract;
import app.presenter.NewsCachePresenter;
import app.di.FragmentScope;
import dagger.Module;
import dagger.Provides;

@Module
public class SearchModule {
    private OfflineNewsContract.OfflineNewsView view;
    public SearchModule(OfflineNewsContract.OfflineNewsView view){
        this.view = view;
    }
    @FragmentScope
    @Provides
    OfflineNewsContract.OfflineNewsModel bindSearch(NewsCachePresenter model) {
        return model;
    }
    @FragmentScope
    @Provides
    OfflineNewsContract.OfflineNewsView provideSearch(){
        return this.view;
    }
}

/*
 * Exposes the NewsDetailContract2.NewsDetailView given to its constructor, and an ImagePresenter
 * as the news-detail model, both under @FragmentScope.
 */
package net.dravator.xinhuaen.di.module;

import app.contract.NewsDetailContract2;
import app.presenter.ImagePresenter;
import app.di.FragmentScope;
import dagger.Module;
import dagger.Provides;

@Module
public class SettingsModule {
    private NewsDetailContract2.NewsDetailView view;
    public SettingsModule(NewsDetailContract2.NewsDetailView view){
        this.view = view;
    }
    @FragmentScope
    @Provides
    NewsDetailContract2.NewsDetailModel bindSettings(ImagePresenter model) {
        return model;
    }
    @FragmentScope
    @Provides
    NewsDetailContract2.NewsDetailView provideSettings(){
        return this.view;
    }
}

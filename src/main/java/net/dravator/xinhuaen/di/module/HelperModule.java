package net.dravator.xinhuaen.di.module;

import app.contract.NewsTranslateContract;
import app.di.FragmentScope;
import app.presenter.NewsDetailPresenter2;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the video detail screen as the news-translate view and exposes NewsDetailPresenter2 as its model.
 */
@Module
public class HelperModule {
    private NewsTranslateContract.NewsTranslateView view;

    public HelperModule(NewsTranslateContract.NewsTranslateView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    NewsTranslateContract.NewsTranslateModel bindHelper(NewsDetailPresenter2 model) {
        return model;
    }

    @FragmentScope
    @Provides
    NewsTranslateContract.NewsTranslateView provideHelper() {
        return this.view;
    }
}

package net.dravator.xinhuaen.di.module;

import app.contract.NewsDetailContract;
import app.di.FragmentScope;
import app.presenter.CommentNewsPresenter;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the reply-detail screen given at construction as the news-detail view and exposes CommentNewsPresenter as the news-detail model.
 */
@Module
public class ApiModule2 {
    private NewsDetailContract.NewsDetailView view;

    public ApiModule2(NewsDetailContract.NewsDetailView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    NewsDetailContract.NewsDetailModel provideNewsDetailModel(CommentNewsPresenter model) {
        return model;
    }

    @FragmentScope
    @Provides
    NewsDetailContract.NewsDetailView provideNewsDetailView() {
        return this.view;
    }
}

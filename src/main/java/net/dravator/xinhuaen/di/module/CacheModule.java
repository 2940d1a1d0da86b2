package net.dravator.xinhuaen.di.module;

import app.contract.BookmarkContract;
import app.di.FragmentScope;
import app.presenter.BookmarkModel;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the bookmark screen given at construction as the bookmark view and exposes BookmarkModel as the bookmark model.
 */
@Module
public class CacheModule {
    private BookmarkContract.BookmarkView view;

    public CacheModule(BookmarkContract.BookmarkView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    BookmarkContract.BookmarkModel provideBookmarkModel(BookmarkModel model) {
        return model;
    }

    @FragmentScope
    @Provides
    BookmarkContract.BookmarkView provideBookmarkView() {
        return this.view;
    }
}

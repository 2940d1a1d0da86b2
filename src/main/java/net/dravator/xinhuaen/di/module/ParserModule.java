package net.dravator.xinhuaen.di.module;

import app.contract.UserCollectionContract;
import app.di.FragmentScope;
import app.presenter.CollectionPresenter;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the saved-news list given at construction as the collection view and exposes CollectionPresenter as the collection model.
 */
@Module
public class ParserModule {
    private UserCollectionContract.UserCollectionView view;

    public ParserModule(UserCollectionContract.UserCollectionView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    UserCollectionContract.UserCollectionModel provideUserCollectionModel(CollectionPresenter model) {
        return model;
    }

    @FragmentScope
    @Provides
    UserCollectionContract.UserCollectionView provideUserCollectionView() {
        return this.view;
    }
}

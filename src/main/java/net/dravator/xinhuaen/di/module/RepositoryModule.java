package net.dravator.xinhuaen.di.module;

import app.contract.TopicContract;
import app.di.FragmentScope;
import app.presenter.TopicPresenter;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the topic page given at construction as the topic view and exposes TopicPresenter as the topic model.
 */
@Module
public class RepositoryModule {
    private TopicContract.TopicView view;

    public RepositoryModule(TopicContract.TopicView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    TopicContract.TopicModel bindRepository(TopicPresenter model) {
        return model;
    }

    @FragmentScope
    @Provides
    TopicContract.TopicView provideRepository() {
        return this.view;
    }
}

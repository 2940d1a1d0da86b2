package net.dravator.xinhuaen.di.module;

import app.contract.CommentContract;
import app.di.FragmentScope;
import app.presenter.CommentPresenter;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the comment list given at construction as the comment view and exposes CommentPresenter as the comment model.
 */
@Module
public class ClientModule {
    private CommentContract.CommentView view;

    public ClientModule(CommentContract.CommentView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    CommentContract.CommentModel bindClient(CommentPresenter model) {
        return model;
    }

    @FragmentScope
    @Provides
    CommentContract.CommentView provideClient() {
        return this.view;
    }
}

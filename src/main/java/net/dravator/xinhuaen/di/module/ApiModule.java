package net.dravator.xinhuaen.di.module;

import app.contract.CommentConfigContract;
import app.presenter.CommentModel;
import app.di.FragmentScope;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the main screen as the comment-config view and exposes CommentModel as its model.
 */
@Module
public class ApiModule {
    private CommentConfigContract.CommentConfigView view;

    public ApiModule(CommentConfigContract.CommentConfigView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    CommentConfigContract.CommentConfigModel bindApi(CommentModel model) {
        return model;
    }

    @FragmentScope
    @Provides
    CommentConfigContract.CommentConfigView provideApi() {
        return this.view;
    }
}

package net.dravator.xinhuaen.di.module;

import app.contract.CommentReplyContract;
import app.di.FragmentScope;
import app.presenter.CommentReplyPresenter;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the comment-reply screen given at construction as the reply view and exposes CommentReplyPresenter as the reply model.
 */
@Module
public class CommentReplyModule {
    private CommentReplyContract.CommentReplyView view;

    public CommentReplyModule(CommentReplyContract.CommentReplyView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    CommentReplyContract.CommentReplyModel provideCommentReplyModel(CommentReplyPresenter model) {
        return model;
    }

    @FragmentScope
    @Provides
    CommentReplyContract.CommentReplyView provideCommentReplyView() {
        return this.view;
    }
}

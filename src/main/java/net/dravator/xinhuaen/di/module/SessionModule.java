package net.dravator.xinhuaen.di.module;

import app.contract.CommentReplyContract2;
import app.di.FragmentScope;
import app.presenter.NewsDetailReplyPresenter;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the replies-to-me list given at construction as the reply view and exposes NewsDetailReplyPresenter as the reply model.
 */
@Module
public class SessionModule {
    private CommentReplyContract2.CommentReplyView view;

    public SessionModule(CommentReplyContract2.CommentReplyView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    CommentReplyContract2.CommentReplyModel provideCommentReplyModel(NewsDetailReplyPresenter model) {
        return model;
    }

    @FragmentScope
    @Provides
    CommentReplyContract2.CommentReplyView provideCommentReplyView() {
        return this.view;
    }
}

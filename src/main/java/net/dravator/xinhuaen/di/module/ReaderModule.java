package net.dravator.xinhuaen.di.module;

import app.contract.CommentReplyListContract;
import app.di.FragmentScope;
import app.presenter.NewsDetailCommentPresenter;
import dagger.Module;
import dagger.Provides;

/**
 * Supplies the my-comments list given at construction as the comment-reply-list view and exposes NewsDetailCommentPresenter as its model.
 */
@Module
public class ReaderModule {
    private CommentReplyListContract.CommentReplyListView view;

    public ReaderModule(CommentReplyListContract.CommentReplyListView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    CommentReplyListContract.CommentReplyListModel provideCommentReplyListModel(NewsDetailCommentPresenter model) {
        return model;
    }

    @FragmentScope
    @Provides
    CommentReplyListContract.CommentReplyListView provideCommentReplyListView() {
        return this.view;
    }
}

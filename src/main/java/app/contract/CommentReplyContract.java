/*
 * Declares the comment reply MVP pair. The view shows one parent comment, its replies, the related
 * news item, loading, empty and failure states, and the outcome of posting.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.params.CommentParam;
import net.dravator.dao.model.entity.params.CommentReplyParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.dao.model.entity.response.CommentReplyListData;
import net.dravator.dao.model.entity.response.CommentReplysResult;

import com.dravator.xinhuasdk.mvp.MvpModel;
import com.dravator.xinhuasdk.mvp.MvpView;

/**
 * 评论回复
 */
public interface CommentReplyContract {

    interface CommentReplyView extends MvpView {
        void onCommentLoaded(CommentData comment);

        /**
         * refreshing marks whether the list is being reloaded rather than extended.
         */
        void onRepliesLoaded(boolean refreshing, CommentReplyListData comment);

        void onRepliesEmpty();

        /**
         * 显示评论头部
         */
        void showHeader();

        /**
         * 无数据
         */
        void showNoData();

        /**
         * 加载失败
         */
        void showLoadFailed();

        void onNewsLoaded(NewsData news);

        void showLoading();

        void hideLoading();

        /**
         * The view receives two strings and a flag, not the Boolean payload that postComment
         * yields. The result has to be mapped before this call.
         */
        void onCommentPosted(boolean hasUploadedLog, String pushState, String tagResult);
    }

    /**
     * getReplies yields CommentReplysResult, while the view's onRepliesLoaded takes
     * CommentReplyListData. A conversion between the two types is needed.
     */
    interface CommentReplyModel extends MvpModel {

        /**
         * 提交评论
         */
        Observable<BaseResult<Boolean>> postComment(CommentParam commentParam);

        /**
         * 获取回复评论
         */
        Observable<BaseResult<CommentReplysResult>> getReplies(CommentReplyParam MyInteractive);
    }
}

/*
 * Declares the comment MVP pair for submitting comments, liking them and paging through replies.
 * Model calls return Observables of BaseResult. Several payload types match view callbacks
 * directly: LikeActionData for likes and CommentReplyListData for replies. The view also gets
 * loading toggles, a failure hook and a like-state update keyed by list position.
 */
package app.contract;

import io.reactivex.Observable;

import com.dravator.xinhuasdk.mvp.MvpModel;
import com.dravator.xinhuasdk.mvp.MvpView;

import net.dravator.dao.model.entity.params.CommentParam;
import net.dravator.dao.model.entity.params.DetailCommentParam;
import net.dravator.dao.model.entity.params.LikeParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentReplyListData;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.dao.model.entity.response.LikeActionData;

/**
 * 评论
 */
public interface CommentContract {

    interface CommentView extends MvpView {
        /**
         * 点赞评论结果
         *
         * @param commentPosition 评论位置
         * @param likeState       点赞状态
         * @param baseResult      点赞结果
         */
        void onLikeResult(int commentPosition, int configPosition, String msg, boolean likeState, BaseResult<LikeActionData> baseResult);

        /**
         * 提交评论结果
         */
        void onCommentSubmitted(boolean isMark, String route, String uploadLogRoute, long id, long parentId, String commentContent, CommentResourceData commentResourceData);

        void showLoading();

        void hideLoading();

        /**
         * @param reset 是否为列表重置
         * @param data  回复列表相关数据
         */
        void onReplyListLoaded(boolean reset, CommentReplyListData data);

        /**
         * 回复列表加载失败
         */
        void onReplyLoadFailed();

        /**
         * 回复列表无数据
         */
        default void onReplyListEmpty() {
        }

        /**
         * 更新点赞状态
         *
         * @param pos    位置
         * @param isLike true点赞，false取消
         */
        void updateLikeState(int pos, int likeNum, boolean isLike);
    }

    /**
     * submitComment and postReply both take a CommentParam but yield different payloads, Boolean
     * and String. A caller that switches between them must change how it reads the result.
     */
    interface CommentModel extends MvpModel {
        /**
         * 提交评论
         */
        Observable<BaseResult<Boolean>> submitComment(CommentParam commentParam);

        /**
         * 点赞评论
         */
        Observable<BaseResult<LikeActionData>> likeComment(LikeParam likeParam);

        /**
         * 获取回复评论
         */
        Observable<BaseResult<CommentReplyListData>> getCommentReplies(DetailCommentParam detailCommentParam);

        /**
         * 回复评论
         */
        Observable<BaseResult<String>> postReply(CommentParam logParam);
    }
}

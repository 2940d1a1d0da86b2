/*
 * Contract for a comment's reply list. The model loads CommentReplyListData and NewDetailData,
 * each wrapped in BaseResult inside an Observable. The view receives the unwrapped payloads, plus
 * separate no-data, load-failure and loading callbacks.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentReplyListData;

import com.dravator.xinhuasdk.mvp.MvpPresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

public interface CommentReplyListContract
{
    interface CommentReplyListView extends MvpView
    {

        void showCommentReplies(CommentReplyListData replies);

        void showNewsDetail(NewDetailData newsData);

        /**
         * 无数据
         */
        void showNoData();

        /**
         * 加载失败
         */
        void showLoadFailed();

        void showLoading();

        void hideLoading();
    }

    interface CommentReplyListModel extends MvpPresenter
    {
        /**
         * The reply list is keyed by an int msgId, while the detail fetch below takes a long
         * newsId, so the two ids are not interchangeable.
         */
        Observable<BaseResult<CommentReplyListData>> fetchCommentReplies(int msgId);

        Observable<BaseResult<NewDetailData>> fetchNewsDetail(long newsId);
    }
}

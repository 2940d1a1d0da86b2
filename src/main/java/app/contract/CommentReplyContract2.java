/*
 * Contract for replying to a comment on a news item. The model fetches NewDetailData by a long
 * news id and posts reply content against an int caId, each as an Observable of BaseResult. The
 * view receives the unwrapped detail and reply result, plus a failure state and loading callbacks.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentReplyResult;

import com.dravator.xinhuasdk.mvp.MvpPresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

public interface CommentReplyContract2
{
    interface CommentReplyModel extends MvpPresenter
    {
        Observable<BaseResult<NewDetailData>> fetchNewsDetail(long newsId);

        Observable<BaseResult<CommentReplyResult>> submitReply(int caId, String cmsDiscussContent);
    }

    interface CommentReplyView extends MvpView
    {

        void showNewsDetail(NewDetailData newsData);

        void showReplyResult(CommentReplyResult replyResult);

        /**
         * 回复列表加载失败
         */
        void showReplyFailed();

        void showLoading();

        void hideLoading();
    }
}

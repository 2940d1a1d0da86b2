/*
 * Contract for a news detail screen. The model fetches NewDetailData by NewsDetailParam, records a
 * view, fetches image details and submits a comment, each as an Observable of BaseResult. The view
 * shows the detail and messages, and reports comment outcomes through two separate callbacks.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.params.CommentParam;
import net.dravator.dao.model.entity.params.GetImageDetailParam;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.GetImageDetailResult;

import com.dravator.xinhuasdk.mvp.MvpPresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

public interface NewsDetailContract2
{
    interface NewsDetailView extends MvpView
    {
        /**
         * showImageDetail and onCollectStateChanged are no-op defaults, so only the other four
         * view methods must be implemented.
         */
        default void showImageDetail(GetImageDetailResult imageDetailResult)
        {

        }

        void showNewsDetail(NewDetailData newsData);

        default void onCollectStateChanged(boolean isCollected)
        {

        }

        void showMessage(String msg);

        void onCommentSent(Boolean sent);

        void onCommentFinished(boolean isSent, String msg);
    }

    interface NewsDetailModel extends MvpPresenter
    {
        Observable<BaseResult<Boolean>> submitComment(CommentParam commentParam);

        /**
         * recordNewsView uses a raw BaseResult with an untyped payload. It shares the
         * NewsDetailParam type with fetchNewsDetailWithCollect.
         */
        Observable<BaseResult> recordNewsView(NewsDetailParam newsParam);

        Observable<BaseResult<NewDetailData>> fetchNewsDetailWithCollect(NewsDetailParam param);

        Observable<BaseResult<GetImageDetailResult>> fetchImageDetail(GetImageDetailParam param);
    }
}

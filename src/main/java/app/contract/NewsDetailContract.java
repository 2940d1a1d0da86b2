/*
 * Declares the news detail MVP pair. The model loads a detail by numeric id and submits comments;
 * the view shows the detail, loading state and favourite changes.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.params.CommentParam;
import net.dravator.dao.model.entity.response.BaseResult;

import com.dravator.xinhuasdk.mvp.MvpModel;
import com.dravator.xinhuasdk.mvp.MvpView;

/**
 * 新闻详情与评论
 */
public interface NewsDetailContract {

    interface NewsDetailView extends MvpView {
        /**
         * 加载新闻详情
         *
         * @param data 新闻详情
         */
        void onNewsDetailLoaded(NewDetailData data, boolean newPage);

        void showLoading();

        void hideLoading();

        void onFavoriteChanged(boolean favorite, String message);
    }

    interface NewsDetailModel extends MvpModel {
        /**
         * 提交评论
         */
        Observable<BaseResult<Boolean>> submitComment(CommentParam commentParam);

        /**
         * 获取新闻详情
         */
        Observable<BaseResult<NewDetailData>> getNewsDetail(long newsId);
    }
}

/*
 * Declares the offline news MVP pair. Unlike the other contracts, the model uses RxJava Single and
 * Completable with no BaseResult wrapper: a Single emits a page of stored news, and Completables
 * save one item or clear everything. The view receives the loaded list, a cleared signal and a
 * removal count.
 */
package app.contract;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;

import com.dravator.xinhuasdk.mvp.MvpModel;
import com.dravator.xinhuasdk.mvp.MvpView;

/**
 * 新闻缓存
 */
public interface OfflineNewsContract {

    interface OfflineNewsView extends MvpView {
        void onNewsLoaded(List<NewsData> newsData);

        void onCacheCleared();

        void onNewsRemoved(int removed);
    }

    interface OfflineNewsModel extends MvpModel {
        /**
         * 获取缓存新闻
         *
         * @return 新闻集
         */
        Single<List<NewsData>> getOfflineNews(int page, long lastNewsId);

        /**
         * 保存新闻
         *
         * @param news 新闻
         */
        Completable saveNews(NewsData news);

        /**
         * 缓存新闻清理
         */
        Completable clearNews();
    }
}

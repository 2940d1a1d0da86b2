/*
 * Contract for media entries and their news. The model offers three Observable queries: a page of
 * media by BasePageParam, one media entry by IdParam, and media news by MediaNewsParam. The view
 * has one callback per result kind, all declared as no-op defaults.
 */
package app.contract;

import io.reactivex.Observable;

import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.params.BasePageParam;
import net.dravator.dao.model.entity.params.IdParam;
import net.dravator.dao.model.entity.params.MediaNewsParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.dao.model.entity.response.MediaListResponse;
import net.dravator.dao.model.entity.response.NormalListData;

import com.dravator.xinhuasdk.mvp.MvpPresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

public interface MediaContract
{
    interface MediaView extends MvpView
    {

        /**
         * Because all three view methods are no-op defaults, a view overrides only those it needs.
         * fetchMediaNews yields NormalListData rather than the List<NewsData> this method takes,
         * so the payload must be converted before it can be passed here.
         */
        default void showMediaNews(List<NewsData> newsData)
        {
        }

        default void showMediaList(List<MediaData> mediaData)
        {
        }

        default void showMediaDetail(MediaData mediaData)
        {
        }
    }

    interface MediaModel extends MvpPresenter
    {
        Observable<BaseResult<NormalListData>> fetchMediaNews(MediaNewsParam newsParam);

        Observable<BaseResult<MediaData>> fetchMediaDetail(IdParam param);

        Observable<BaseResult<MediaListResponse>> fetchMediaList(BasePageParam pageParam);
    }
}

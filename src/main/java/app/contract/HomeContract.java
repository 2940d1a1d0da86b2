/*
 * Declares the home screen MVP pair. The model can fetch vertical video lists and their detail,
 * adverts, generic paged lists and column news, each as an Observable of BaseResult. The view must
 * handle refresh state, loading and column news. Video and advert callbacks are optional defaults.
 */
package app.contract;

import io.reactivex.Observable;

import net.dravator.dao.model.entity.params.AdvertParam;
import net.dravator.dao.model.entity.params.BasePageParam;
import net.dravator.dao.model.entity.params.ColumnNewsParam;
import net.dravator.dao.model.entity.params.VerticalVideoParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.model.entity.response.LoadAdvertResult;
import net.dravator.dao.model.entity.response.NormalListData;

import com.dravator.xinhuasdk.mvp.MvpModel;
import com.dravator.xinhuasdk.mvp.MvpView;

/**
 * 主页
 */
public interface HomeContract {

    interface HomeView extends MvpView {
        /**
         * The empty default lets home screens without video ignore this callback. show is passed
         * alongside the NormalListData that getVerticalVideos and getVerticalVideoDetail yield.
         */
        default void onVideoLoaded(boolean show, NormalListData result) {

        }

        /**
         * 设置刷新状态
         *
         * @param refreshing 是否正在刷新
         */
        void setRefreshing(boolean refreshing);

        /**
         * 加载栏目新闻集
         *
         * @param newsData 新闻集
         */
        void onColumnNewsLoaded(boolean show, ColumnNewsResult newsData);

        void showLoading();

        /**
         * The default is a no-op, so the LoadAdvertResult from loadAdvert is dropped unless an
         * implementer overrides this.
         */
        default void onAdvertLoaded(LoadAdvertResult advert) {

        }
    }

    interface HomeModel extends MvpModel {

        /**
         * getVerticalVideos and getVerticalVideoDetail take the same VerticalVideoParam and yield
         * the same payload type. Only the call chosen distinguishes list from detail.
         */
        Observable<BaseResult<NormalListData>> getVerticalVideos(VerticalVideoParam verticalVideoParam);

        Observable<BaseResult<NormalListData>> getVerticalVideoDetail(VerticalVideoParam verticalVideoParam);

        /**
         * 加载广告
         */
        Observable<BaseResult<LoadAdvertResult>> loadAdvert(AdvertParam advertParam);

        /**
         * 获取列表
         */
        Observable<BaseResult<NormalListData>> getNormalList(BasePageParam basePageParam);

        /**
         * 栏目新闻
         */
        Observable<BaseResult<ColumnNewsResult>> getColumnNews(ColumnNewsParam specialThemeParam);

    }
}

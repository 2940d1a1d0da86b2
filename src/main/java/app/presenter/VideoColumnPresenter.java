/*
 * Feeds the home contract with vertical video lists, video details, paged news, adverts and column
 * news. Each comes from NewsService or AppConfigService through the IntegrationManager held by
 * BaseModel. Column news is the only call with logic: later pages come straight from the network,
 * while page 1 goes through a cached service keyed by column and page. Two static helpers unwrap
 * the network result before caching and rewrap the cached value afterwards.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BaseModel;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictProvider;

import javax.inject.Inject;

import app.contract.HomeContract;
import app.di.FragmentScope;
import api2.AppConfigService;
import api2.NewsService;
import net.dravator.dao.model.entity.params.AdvertParam;
import net.dravator.dao.model.entity.params.BasePageParam;
import net.dravator.dao.model.entity.params.ColumnNewsParam;
import net.dravator.dao.model.entity.params.VerticalVideoParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.model.entity.response.LoadAdvertResult;
import net.dravator.dao.model.entity.response.NormalListData;

@FragmentScope
public class VideoColumnPresenter extends BaseModel implements HomeContract.HomeModel {

    private Gson gson;
    private Application application;

    @Inject
    public VideoColumnPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    /**
     * A null or unsuccessful response becomes an empty ColumnNewsResult instead of an error. In
     * those cases the cache layer receives a value rather than a failure.
     */
    private static ColumnNewsResult extractColumnNews(BaseResult result) throws Exception {
        if (result != null && result.isSuccess()) {
            return (ColumnNewsResult) result.getData();
        }
        return new ColumnNewsResult();
    }

    /**
     * Marks each rewrapped value as a success with code 200 and an empty message. Callers
     * therefore cannot tell a cached page, a fresh page or the empty fallback apart by the code.
     */
    private static BaseResult wrapColumnNews(ColumnNewsResult result) throws Exception {
        BaseResult baseResult = new BaseResult();
        baseResult.code = 200;
        baseResult.message = "";
        baseResult.setData(result);
        return baseResult;
    }

    @Override
    public Observable<BaseResult<NormalListData>> getVerticalVideos(VerticalVideoParam param) {
        return integrationManager.service(NewsService.class).getImmersiveVideos(param);
    }

    @Override
    public Observable<BaseResult<NormalListData>> getVerticalVideoDetail(VerticalVideoParam param) {
        return integrationManager.service(NewsService.class).collectVideoNews(param);
    }

    @Override
    public Observable<BaseResult<NormalListData>> getNormalList(BasePageParam param) {
        return integrationManager.service(NewsService.class).getMoreNews(param);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseResult<LoadAdvertResult>> loadAdvert(AdvertParam advertParam) {
        return integrationManager.service(AppConfigService.class).loadAdvert(advertParam);
    }

    @Override
    public Observable<BaseResult<ColumnNewsResult>> getColumnNews(ColumnNewsParam param) {
        Observable<BaseResult<ColumnNewsResult>> columnNews = integrationManager.service(NewsService.class).getColumnNews(param);
        // Only a page number of exactly 1 uses the cache. Page 2, 0 or a negative number returns
        // the plain network observable built above.
        if (param.currentPage != 1) {
            return columnNews;
        } else {
            // The first page goes through the cache, evicted while the network is reachable
            Observable<ColumnNewsResult> fromNet = integrationManager.service(NewsService.class)
                    .getColumnNews(param)
                    .map(VideoColumnPresenter::extractColumnNews);
            // Uses the Application stored at construction, so this branch relies on onDestroy not
            // having run yet.
            boolean isNetworkConnected = NetworkUtils.isConnected(this.application);
            // Only page 1 reaches here, so the DynamicKey text is columnId combined with 1 by
            // Java's + before the trailing "". The 1 is appended as text when columnId is a
            // String, and added as a number when columnId is numeric.
            return integrationManager.cachedService(NewsService.class)
                    .getColumnNewsCached(fromNet, param, new EvictProvider(isNetworkConnected)
                            , new DynamicKey(param.columnId + param.currentPage + ""))
                    .map(result -> wrapColumnNews(result));
        }
    }
}

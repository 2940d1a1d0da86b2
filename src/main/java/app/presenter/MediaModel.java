/*
 * Forwards media-account requests to MediaService: a page of accounts, one account's detail, and a
 * page of that account's news. Every method obtains the service from the integration manager at
 * call time, passes its parameter object through unchanged and returns the Observable for the
 * caller to subscribe to.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import io.reactivex.Observable;

import javax.inject.Inject;

import api2.MediaService;
import net.dravator.dao.model.entity.params.BasePageParam;
import net.dravator.dao.model.entity.params.IdParam;
import net.dravator.dao.model.entity.params.MediaNewsParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.dao.model.entity.response.MediaListResponse;
import net.dravator.dao.model.entity.response.NormalListData;
import app.contract.MediaContract;
import app.di.FragmentScope;
import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Model for the media accounts: their list, one account's detail and its news.
 */
@FragmentScope
public class MediaModel extends com.dravator.xinhuasdk.mvp.BaseModel implements MediaContract.MediaModel {

    private Gson gson;
    private Application application;

    /**
     * Dagger supplies all three; BaseModel keeps the manager as integrationManager.
     */
    @Inject
    public MediaModel(IntegrationManager integrationManager, Gson gson, Application application) {
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult<NormalListData>> fetchMediaNews(MediaNewsParam newsParam) {
        // The news comes back as NormalListData rather than a media-specific type.
        return integrationManager.obtainService(MediaService.class).getMediaNews(newsParam);
    }

    @Override
    public Observable<BaseResult<MediaData>> fetchMediaDetail(IdParam param) {
        // The account to show is identified only by the id in IdParam.
        return integrationManager.obtainService(MediaService.class).getMediaInfo(param);
    }

    @Override
    public Observable<BaseResult<MediaListResponse>> fetchMediaList(BasePageParam pageParam) {
        // The caller sets paging entirely in pageParam; nothing here alters it.
        return integrationManager.obtainService(MediaService.class).getMediaList(pageParam);
    }

    /**
     * Nulls the Gson and Application references after the base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}

/*
 * Data side of the AR news detail. getNewsDetail asks the integration manager for the NewsService
 * and returns that service's detail Observable for the given params. Gson and Application are
 * injected alongside the manager.
 */
package net.dravator.baidu.ar;

import android.app.Application;

import com.google.gson.Gson;

import api2.NewsService;

import app.di.FragmentScope;

import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BaseModel;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.response.BaseResult;

@FragmentScope
public class BaiDuArPresenter extends BaseModel implements BaiDuArContract.Presenter {
    private Application application;
    private Gson gson;

    @Inject
    public BaiDuArPresenter(IntegrationManager serviceManager, Gson gson, Application application) {
        // The integrationManager used by getNewsDetail comes from passing serviceManager to
        // BaseModel here.
        super( serviceManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult<NewDetailData>> getNewsDetail(NewsDetailParam params) {
        // A service is obtained on each call, and the Observable is returned without being
        // subscribed here.
        return integrationManager.obtainService(NewsService.class).getNewsDetail(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

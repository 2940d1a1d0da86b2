/*
 * Gives the ranking contract its one data call. fetchRanking passes the GetRankingParam to
 * NewsService through the IntegrationManager held by BaseModel and returns the observable with no
 * mapping. Gson and Application are stored at construction and set to null in onDestroy.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BaseModel;

import app.contract.RankingContract;

import io.reactivex.Observable;

import javax.inject.Inject;

import api2.NewsService;
import app.di.FragmentScope;
import net.dravator.dao.model.entity.params.GetRankingParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.RankResult;

@FragmentScope
public class RankPresenter extends BaseModel implements RankingContract.RankingModel {

    private Gson gson;
    private Application application;

    @Inject
    public RankPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult<RankResult>> fetchRanking(GetRankingParam param) {
        return integrationManager.service(NewsService.class).getRanking(param);
    }

    @Override
    public void onDestroy() {
        // Base class teardown runs first, then the injected references are dropped.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}

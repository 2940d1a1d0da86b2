/*
 * Loads a special's detail and its reporters' news through the NewsService from the inherited
 * IntegrationManager, and hands each call's Observable to the presenter. The detail request
 * forwards the caller's parameter, while the news request builds its own paging parameter.
 * onDestroy releases the manager and the helpers, after which neither request may run.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import io.reactivex.Observable;

import javax.inject.Inject;

import api2.NewsService;
import net.dravator.dao.model.entity.params.BasePageParam;
import net.dravator.dao.model.entity.params.SpecialDetailParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ReporterNewsResult;
import net.dravator.dao.model.entity.response.SpecialDetailResult;
import app.contract.SpecialDetailContract;
import app.di.FragmentScope;
import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Model for a special (theme): its detail and the reporters' news pages.
 */
@FragmentScope
public class SpecialModel extends com.dravator.xinhuasdk.mvp.BaseModel implements SpecialDetailContract.SpecialDetailModel {

    private Gson gson;
    private Application application;

    @Inject
    public SpecialModel(IntegrationManager integrationManager, Gson gson, Application application) {
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult<SpecialDetailResult>> fetchSpecialDetail(SpecialDetailParam specialParam) {
        return integrationManager.obtainService(NewsService.class).getThemeDetail(specialParam);
    }

    /**
     * The presenter passes the page to load (1 first); pages hold 20 items, as the special's own pages do.
     */
    @Override
    public Observable<BaseResult<ReporterNewsResult>> fetchSpecialReporterNews(int zbtId) {
        // A fresh BasePageParam is built on each call, so page settings never carry over between
        // requests.
        BasePageParam param = new BasePageParam();
        param.setCurrentPage(zbtId);
        // The page size is fixed here; with zbtId 3 the request asks for page 3 of 20 items, which
        // is items 41 to 60.
        param.setPageCount(20);
        return integrationManager.obtainService(NewsService.class).queryReporterNews(param);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}

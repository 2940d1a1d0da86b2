/*
 * Loads a reporter's news list. fetchReporterNews forwards the ReporterNewsParam to
 * NewsService.getReporterNewsList and returns that Observable without transforming it. Gson and
 * Application are held but never read, and onDestroy clears them.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import io.reactivex.Observable;

import javax.inject.Inject;

import api2.NewsService;
import app.contract.ReporterNewsContract;
import app.di.FragmentScope;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import net.dravator.dao.model.entity.params.ReporterNewsParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ReporterNewsResult;

@FragmentScope
public class ReporterNewsPresenter extends com.dravator.xinhuasdk.mvp.BaseModel implements ReporterNewsContract.ReporterNewsModel {

    private Gson gson;
    private Application application;

    @Inject
    public ReporterNewsPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
        // The base class receives the manager, and fetchReporterNews uses it as the inherited
        // integrationManager.
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult<ReporterNewsResult>> fetchReporterNews(ReporterNewsParam reporterNewsParam) {
        // The service lookup runs on every call, and the ReporterNewsResult wrapper is returned
        // exactly as the service produces it.
        return integrationManager.obtainService(NewsService.class).getReporterNewsList(reporterNewsParam);
    }

    @Override
    public void onDestroy() {
        // The base cleanup comes first; the two fields are then cleared, and neither is read
        // anywhere in this class.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}

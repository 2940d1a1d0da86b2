/*
 * Serves a column news screen with two requests: column news through NewsService.getColumnNews,
 * and special themes through NewsService.getSpecialTheme. Each request forwards its parameter
 * unchanged and returns the Observable to the caller. Gson and Application are stored but never
 * read, and onDestroy clears them.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import io.reactivex.Observable;

import javax.inject.Inject;

import api2.NewsService;
import app.contract.ColumnNewsContract;
import app.di.FragmentScope;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import net.dravator.dao.model.entity.params.ColumnNewsParam;
import net.dravator.dao.model.entity.params.SpecialThemeParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.model.entity.response.NormalListData;

@FragmentScope
public class SpecialColumnPresenter extends com.dravator.xinhuasdk.mvp.BaseModel implements ColumnNewsContract.ColumnNewsModel {

    private Gson gson;
    private Application application;

    @Inject
    public SpecialColumnPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
        // The manager goes to the base class, and both request methods reach it as the inherited
        // integrationManager.
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult<NormalListData>> getSpecialTheme(SpecialThemeParam specialThemeParam) {
        // Uses the same endpoint as ColumnListPresenter.getSpecialTheme, so both return the same
        // NormalListData result shape.
        return integrationManager.obtainService(NewsService.class).getSpecialTheme(specialThemeParam);
    }

    @Override
    public void onDestroy() {
        // Fields are nulled after the base cleanup; neither request method reads them.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseResult<ColumnNewsResult>> getColumnNews(ColumnNewsParam columnNewsParam) {
        // The ColumnNewsParam is passed through unchanged, and the result wrapper is not inspected
        // here.
        return integrationManager.obtainService(NewsService.class).getColumnNews(columnNewsParam);
    }
}

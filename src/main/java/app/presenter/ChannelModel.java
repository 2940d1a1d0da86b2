/*
 * Fetches and saves the user's navigation columns through two different services: reading goes to
 * AppConfigService.getUserNav, saving to NewsService.updateUserNav. Each method obtains its
 * service from the integration manager when called and returns that Observable as is, leaving
 * threads, subscription and errors to the caller.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import io.reactivex.Observable;

import javax.inject.Inject;

import api2.AppConfigService;
import api2.NewsService;
import net.dravator.dao.model.entity.params.ColumnManagerParam;
import net.dravator.dao.model.entity.params.ColumnParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.NavColumnResult;
import app.contract.NavColumnContract;
import app.di.FragmentScope;
import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Model for the user's navigation columns: read them and save the managed order.
 */
@FragmentScope
public class ChannelModel extends com.dravator.xinhuasdk.mvp.BaseModel implements NavColumnContract.NavColumnModel {

    private Gson gson;
    private Application application;

    /**
     * The manager is stored by BaseModel and read back below as integrationManager.
     */
    @Inject
    public ChannelModel(IntegrationManager integrationManager, Gson gson, Application application) {
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult<NavColumnResult>> fetchNavColumns(ColumnParam param) {
        // Each call fetches the service anew rather than keeping it in a field.
        return integrationManager.obtainService(AppConfigService.class).getUserNav(param);
    }

    @Override
    public Observable<BaseResult<NavColumnResult>> saveColumnManager(ColumnManagerParam managerParam) {
        // Saving answers with the same NavColumnResult type as fetching.
        return integrationManager.obtainService(NewsService.class).updateUserNav(managerParam);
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

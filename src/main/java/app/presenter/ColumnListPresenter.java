/*
 * Supplies two list requests for column screens. Each method passes its parameter object unchanged
 * to the NewsService obtained from the integration manager and returns the resulting Observable,
 * so subscribing and handling errors are left to the caller. The Gson and Application references
 * are stored but never read, and onDestroy clears them.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import io.reactivex.Observable;

import javax.inject.Inject;

import api2.NewsService;
import app.contract.SpecialThemeContract;
import app.di.FragmentScope;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import net.dravator.dao.model.entity.params.BasePageParam;
import net.dravator.dao.model.entity.params.SpecialThemeParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.NormalListData;

@FragmentScope
public class ColumnListPresenter extends com.dravator.xinhuasdk.mvp.BaseModel implements SpecialThemeContract.SpecialThemeModel {

    /**
     * Never read in this class; it is kept only so that onDestroy can clear it.
     */
    private Gson gson;
    private Application application;

    @Inject
    public ColumnListPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
        // The integrationManager used by the request methods is inherited from the base class,
        // which receives it here.
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult<NormalListData>> getNormalList(BasePageParam basePageParam) {
        // This list is served by NewsService.getPopularNewsRank, and this code reads and adjusts
        // no paging fields.
        return integrationManager.obtainService(NewsService.class).getPopularNewsRank(basePageParam);
    }

    @Override
    public Observable<BaseResult<NormalListData>> getSpecialTheme(SpecialThemeParam specialThemeParam) {
        return integrationManager.obtainService(NewsService.class).getSpecialTheme(specialThemeParam);
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first and the two fields are nulled afterwards; no method here
        // reads them at any point.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}

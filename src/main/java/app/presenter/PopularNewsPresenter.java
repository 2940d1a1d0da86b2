/*
 * Fetches the popular news list. A new BaseCommParam goes to NewsService.getPopularNews through
 * the integration manager, and the Observable comes back unchanged. Gson and Application are
 * stored but never read, and onDestroy clears them.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import app.contract.PopularNewsContract;

import io.reactivex.Observable;

import javax.inject.Inject;

import api2.NewsService;
import app.di.FragmentScope;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.PopularNewsResult;

@FragmentScope
public class PopularNewsPresenter extends com.dravator.xinhuasdk.mvp.BaseModel implements PopularNewsContract.PopularNewsModel {

    private Gson gson;
    private Application application;

    @Inject
    public PopularNewsPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
        // The base class receives the manager, and fetchPopularNews reaches it as the inherited
        // integrationManager.
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult<PopularNewsResult>> fetchPopularNews() {
        // Builds a new BaseCommParam on each call using its no-argument constructor, so a caller
        // cannot shape the request through this method.
        return integrationManager.obtainService(NewsService.class).getPopularNews(new BaseCommParam());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base cleanup; fetchPopularNews never reads either field.
        this.gson = null;
        this.application = null;
    }
}

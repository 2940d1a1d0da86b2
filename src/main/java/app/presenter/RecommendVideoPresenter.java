/*
 * Provides recommended videos for a column list. fetchRecommendVideos sends the
 * RecommendVideoListParam to NewsService.getRecommendVideos and returns the resulting
 * ColumnNewsResult Observable. The class implements the ColumnNewsModel of ColumnNewsContract2,
 * which is not the one SpecialColumnPresenter implements.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import io.reactivex.Observable;

import javax.inject.Inject;

import api2.NewsService;
import app.contract.ColumnNewsContract2;
import app.di.FragmentScope;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import net.dravator.dao.model.entity.params.RecommendVideoListParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ColumnNewsResult;

@FragmentScope
public class RecommendVideoPresenter extends com.dravator.xinhuasdk.mvp.BaseModel implements ColumnNewsContract2.ColumnNewsModel {

    private Gson gson;
    private Application application;

    @Inject
    public RecommendVideoPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
        // The base class receives the manager; fetchRecommendVideos later reaches it as the
        // inherited integrationManager.
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base cleanup; fetchRecommendVideos reads neither field, so nulling them
        // leaves its inputs unchanged.
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseResult<ColumnNewsResult>> fetchRecommendVideos(RecommendVideoListParam recommendVideoListParam) {
        // The service is obtained on each call, and the parameter is forwarded without any check.
        return integrationManager.obtainService(NewsService.class).getRecommendVideos(recommendVideoListParam);
    }
}

/*
 * Gives the search-hint contract one data call. fetchSearchHints passes its param to NewsService,
 * looked up through the IntegrationManager held by BaseModel, and returns the observable without
 * any mapping. The injected Gson and Application are kept until onDestroy clears them.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BaseModel;

import io.reactivex.Observable;

import javax.inject.Inject;

import app.contract.SearchHintContract;
import app.di.FragmentScope;
import api2.NewsService;
import net.dravator.dao.model.entity.params.SearchHintWordsParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.SearchHintResult;

@FragmentScope
public class SearchHintPresenter extends BaseModel implements SearchHintContract.SearchHintModel {

    private Gson gson;
    private Application application;

    @Inject
    public SearchHintPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult<SearchHintResult>> fetchSearchHints(SearchHintWordsParam param) {
        return integrationManager.service(NewsService.class).getSearchHints(param);
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first; after it, both injected references are set to null.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}

/*
 * Serves the search contract with two calls on NewsService: a news search and a hint-word lookup.
 * Each is fetched through the IntegrationManager held by BaseModel and returned as the service's
 * observable. The hint call makes the same request as SearchHintPresenter, so both presenters
 * depend on the same service method. Gson and Application are held until onDestroy sets them to
 * null.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BaseModel;

import app.contract.SearchContract;

import io.reactivex.Observable;

import javax.inject.Inject;

import api2.NewsService;
import app.di.FragmentScope;
import net.dravator.dao.model.entity.params.SearchHintWordsParam;
import net.dravator.dao.model.entity.params.SearchNewsParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.SearchHintResult;
import net.dravator.dao.model.entity.response.SearchNewsResult;

@FragmentScope
public class SearchNewsPresenter extends BaseModel implements SearchContract.SearchModel {

    private Gson gson;
    private Application application;

    @Inject
    public SearchNewsPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult<SearchNewsResult>> searchNews(SearchNewsParam param) {
        return integrationManager.service(NewsService.class).searchNews(param);
    }

    @Override
    public Observable<BaseResult<SearchHintResult>> fetchSearchHints(SearchHintWordsParam param) {
        // Shares NewsService.getSearchHints with SearchHintPresenter, so a change to that service
        // method affects both.
        return integrationManager.service(NewsService.class).getSearchHints(param);
    }

    @Override
    public void onDestroy() {
        // The base teardown runs before the injected references are cleared.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}

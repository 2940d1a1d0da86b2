/*
 * Gives the collection contract its data calls: load a user's saved list, delete saved items, and
 * read column news. Each call looks up a service interface through the IntegrationManager held by
 * BaseModel and returns that service's observable unchanged, with no mapping, caching or error
 * handling here. The injected Gson and Application stay in place until onDestroy clears them.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BaseModel;

import io.reactivex.Observable;

import javax.inject.Inject;

import app.contract.UserCollectionContract;
import app.di.FragmentScope;
import api2.NewsService;
import api2.UserService;
import net.dravator.dao.model.entity.params.ColumnNewsParam;
import net.dravator.dao.model.entity.params.DeleteCollectionParam;
import net.dravator.dao.model.entity.params.UserCollectionParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.model.entity.response.UserCollectionResult;

@FragmentScope
public class CollectionPresenter extends BaseModel implements UserCollectionContract.UserCollectionModel {

    private Gson gson;
    private Application application;

    @Inject
    public CollectionPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult<UserCollectionResult>> fetchUserCollections(UserCollectionParam param) {
        return integrationManager.service(UserService.class).getUserCollection(param);
    }

    @Override
    public Observable<BaseResult<String>> deleteCollections(DeleteCollectionParam param) {
        return integrationManager.service(UserService.class).deleteCollections(param);
    }

    @Override
    public void onDestroy() {
        // The base class teardown runs first, and only then are the injected Gson and Application
        // references dropped, so this model stops holding them.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }

    /**
     * Unlike the two overrides, this method is not part of the contract and reads from NewsService
     * rather than UserService; the param is passed through as is.
     */
    public Observable<BaseResult<ColumnNewsResult>> getColumnNews(ColumnNewsParam param) {
        return integrationManager.service(NewsService.class).getColumnNews(param);
    }
}

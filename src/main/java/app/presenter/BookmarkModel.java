/*
 * Turns each bookmark-folder action into a call on the NewsService that the inherited
 * IntegrationManager hands out, and returns that call's Observable unchanged for the presenter to
 * consume. The model keeps no results of its own. The manager keeps one service instance per
 * interface, so all four methods share it. Every method reads the manager that the constructor
 * set, so none of them may run after onDestroy.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import io.reactivex.Observable;

import javax.inject.Inject;

import api2.NewsService;
import java.util.List;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.params.SaveBookmarkParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.BookmarkBean;
import app.contract.BookmarkContract;
import app.di.FragmentScope;
import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Model for the bookmark folders: create, delete, list and reorder (user/bookmark/*).
 */
@FragmentScope
public class BookmarkModel extends com.dravator.xinhuasdk.mvp.BaseModel implements BookmarkContract.BookmarkModel {

    private Gson gson;
    private Application application;

    @Inject
    public BookmarkModel(IntegrationManager integrationManager, Gson gson, Application application) {
        // Stores the manager in BaseModel's integrationManager field, which every request method
        // below reads.
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult> addBookmark(SaveBookmarkParam param) {
        return integrationManager.obtainService(NewsService.class).saveBookmark(param);
    }

    @Override
    public Observable<BaseResult> deleteBookmark(SaveBookmarkParam param) {
        // Takes the same parameter type as addBookmark; only the service endpoint differs.
        return integrationManager.obtainService(NewsService.class).deleteBookmark(param);
    }

    /**
     * Each call sends a newly built BaseCommParam.
     */
    @Override
    public Observable<BaseResult<List<BookmarkBean>>> fetchBookmarks() {
        return integrationManager.obtainService(NewsService.class).getBookmarks(new BaseCommParam());
    }

    /**
     * Moves the folder param.id to position param.to; the server answers with the folders in their new order.
     */
    @Override
    public Observable<BaseResult<List<BookmarkBean>>> checkBookmark(SaveBookmarkParam param) {
        return integrationManager.obtainService(NewsService.class).sortBookmarks(param);
    }

    @Override
    public void onDestroy() {
        // The parent runs first and drops the manager, then the injected helpers are released as
        // well.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}

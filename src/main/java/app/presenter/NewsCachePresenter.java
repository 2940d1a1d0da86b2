/*
 * Serves the offline news list from the local database instead of the network. The DAO comes from
 * NewsDataBase.getInstance(application) on first use and is reused after that. Page numbers become
 * a size and an offset before the query runs. The integration manager goes to the base class, but
 * no method here uses it.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;

import app.contract.OfflineNewsContract;
import app.di.FragmentScope;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import net.dravator.dao.model.db.NewsDataBase;
import net.dravator.dao.model.db.NewsDataDao;
import net.dravator.dao.model.entity.news.NewsData;

@FragmentScope
public class NewsCachePresenter extends com.dravator.xinhuasdk.mvp.BaseModel implements OfflineNewsContract.OfflineNewsModel {

    private Gson gson;
    private Application application;
    /**
     * Null until the first getNewsDao call; onDestroy does not clear it.
     */
    private NewsDataDao newsDao;

    @Inject
    public NewsCachePresenter(IntegrationManager integrationManager, Gson gson, Application application) {
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    /**
     * The first call needs application to be non-null, so the first database access has to happen
     * before onDestroy nulls that field.
     */
    private NewsDataDao getNewsDao() {
        if (newsDao == null) {
            newsDao = NewsDataBase.getInstance(application).getNewsDataDao();
        }
        return newsDao;
    }

    @Override
    public Single<List<NewsData>> getOfflineNews(int page, long lastDataTime) {
        // the first page holds 20 items, every later page 10
        int offset = 0;
        int pageSize = 20;
        if (page > 1) {
            // Page 2 gives (0*20)/2+20 = 20 at size 10, and page 3 gives 30; page 1, 0 or a
            // negative value falls through to offset 0 at size 20.
            offset = (page - 2) * pageSize / 2 + pageSize;
            pageSize = pageSize / 2;
        }
        // lastDataTime reaches the DAO query unchanged, together with the computed size and
        // offset.
        return getNewsDao().queryNewsPage(pageSize, offset, lastDataTime);
    }

    @Override
    public Completable saveNews(NewsData newsData) {
        return getNewsDao().deleteNewsData(newsData);
    }

    @Override
    public Completable clearNews() {
        return getNewsDao().deleteAllNews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Gson is never read in this class; after this, only an already-created newsDao lets
        // getNewsDao succeed.
        this.gson = null;
        this.application = null;
    }
}

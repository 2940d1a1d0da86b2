package net.dravator.xinhuaen.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import api2.NewsService;
import app.contract.BookmarkContract;
import app.contract.UserCollectionContract;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dao.model.entity.response.BookmarkBean;
import net.dravator.dao.model.entity.response.UserCollectionResult;
import net.dravator.dao.model.entity.params.CollectParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.xinhuaen.di.module.CacheAProvidesFactory;
import net.dravator.xinhuaen.di.module.CacheBProvidesFactory;
import net.dravator.xinhuaen.di.module.CacheModule;
import net.dravator.xinhuaen.di.module.ParserModule;
import net.dravator.xinhuaen.di.module.ServiceAProvidesFactory;
import net.dravator.xinhuaen.di.module.ServiceBProvidesFactory;
import net.dravator.xinhuaen.mvp.presenter.BookmarkPresenter;
import net.dravator.xinhuaen.mvp.presenter.BookmarkPresenterFactory;
import net.dravator.xinhuaen.mvp.presenter.CollectionPresenter;
import net.dravator.xinhuaen.mvp.presenter.CollectionPresenterFactory;

import org.junit.Test;

/**
 * Job 38: a folder is created, an item is saved into it, and the folder's saved list shows it.
 */
public class BookmarkJobsTest extends ServerScreenTest {

    static class Folders extends Shown implements BookmarkContract.BookmarkView {
        final List<List<BookmarkBean>> shown = new ArrayList<>();
        final List<String> created = new ArrayList<>();

        @Override
        public void showBookmarks(List<BookmarkBean> bookmarks) {
            shown.add(bookmarks);
        }

        @Override
        public void showBookmarkMessage(String name, String id) {
            created.add(name);
        }
    }

    static class Saved extends Shown implements UserCollectionContract.UserCollectionView {
        final List<UserCollectionResult> pages = new ArrayList<>();

        @Override
        public void setLoadingState(boolean loading) {
        }

        @Override
        public void showUserCollections(boolean more, UserCollectionResult result) {
            pages.add(result);
        }

        @Override
        public void showEmptyCollections() {
            pages.add(null);
        }
    }

    @Test
    public void aFolderIsMadeAndAnItemSavedIntoIt() throws Exception {
        Folders folders = new Folders();
        CacheModule cache = new CacheModule(folders);
        BookmarkPresenter bookmarks = BookmarkPresenterFactory.create(
                CacheAProvidesFactory.create(cache, app.presenter.BookmarkModelFactory.create(
                        component::integrationManager, component::gson, component::application)),
                CacheBProvidesFactory.create(cache), component::rxErrorHandler, component::application,
                component::configModule).get();

        bookmarks.saveBookmark("Climate", "");
        await(() -> folders.created.size() == 1);
        bookmarks.loadBookmarks();
        await(() -> folders.shown.size() == 1);
        BookmarkBean folder = folders.shown.get(0).get(folders.shown.get(0).size() - 1);
        assertEquals("Climate", folder.getName());

        // the collect dialog's save: the story into the chosen folder
        BaseResult<Boolean> saved = component.getServiceProvider().getService(NewsService.class)
                .collectNews(new CollectParam().newsId(101).docType(1).operateType(0).bookmarkId(folder.getId()))
                .blockingFirst();
        assertTrue(saved.isSuccess());

        Saved list = new Saved();
        ParserModule parser = new ParserModule(list);
        CollectionPresenter collections = CollectionPresenterFactory.create(
                ServiceAProvidesFactory.create(parser, app.presenter.CollectionPresenterFactory.create(
                        component::integrationManager, component::gson, component::application)),
                ServiceBProvidesFactory.create(parser), component::rxErrorHandler, component::application,
                component::configModule).get();
        collections.loadCollections(1, folder.getId());
        await(() -> list.pages.size() == 1);
        assertEquals(101, list.pages.get(0).data.get(0).getIdSafe());
        assertTrue(server.received("userAction/collect").get(0).contains("\"bookmarkId\":\"" + folder.getId() + "\""));
    }
}

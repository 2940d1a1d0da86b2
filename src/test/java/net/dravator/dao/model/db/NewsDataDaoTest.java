/*
 * Tests the read-history table through NewsDataDao on a Room in-memory database that is opened
 * before and closed after each test. read builds a minimal row from an id and a save time, and ids
 * reduces a queried page to its ids in order. The tests cover paging newest first with a limit, an
 * offset and a save-time lower bound, replacement of a row on reinsert, NewsCachePresenter's page
 * sizes on the app-wide database, and single, list and full deletes.
 */
package net.dravator.dao.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;

import java.util.Arrays;
import java.util.List;

import app.presenter.NewsCachePresenter;
import net.dravator.dao.model.entity.news.NewsData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The read history: NewsDataBase's read_news table through NewsDataDao.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsDataDaoTest {

    /**
     * Fresh for each test, so every test starts from an empty table.
     */
    private NewsDataBase db;
    private NewsDataDao dao;

    @Before
    public void open() {
        // allowMainThreadQueries lets the test thread run the queries and block on them; Room
        // otherwise refuses queries on the main thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), NewsDataBase.class)
                .allowMainThreadQueries().build();
        dao = db.getNewsDataDao();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Only id, saveTime and title are set; every other field keeps its default.
     */
    private static NewsData read(long id, long saveTime) {
        NewsData news = new NewsData();
        news.id = id;
        news.saveTime = saveTime;
        news.title = "news " + id;
        return news;
    }

    /**
     * blockingGet waits for the single page; the ids keep the order the query returned.
     */
    private List<Long> ids(int limit, int offset, long after) {
        List<NewsData> page = dao.queryNewsPage(limit, offset, after).blockingGet();
        Long[] ids = new Long[page.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = page.get(i).id;
        }
        return Arrays.asList(ids);
    }

    @Test
    public void pagesNewestFirstAfterTheGivenTime() {
        for (long id = 1; id <= 5; id++) {
            // Ids 1 to 5 get save times 1001 to 1005, so newest first reads 5, 4, 3, 2, 1.
            dao.insertNews(read(id, 1000 + id));
        }
        assertEquals(Arrays.asList(5L, 4L), ids(2, 0, 0));
        // Offset 2 skips 5 and 4, leaving 3 and 2 for a limit of 2.
        assertEquals(Arrays.asList(3L, 2L), ids(2, 2, 0));
        // only rows saved strictly after the time
        assertEquals(Arrays.asList(5L, 4L, 3L), ids(10, 0, 1002));

        // reading a news again replaces its row and moves it to the top
        NewsData again = read(2, 2000);
        again.showType = 3008;
        again.newsCollect = true;
        again.imgList = Arrays.asList("a.jpg", "b.jpg");
        // Save time 2000 is above 1005, so id 2 comes first; the count staying at 5 shows it
        // replaced its row rather than adding one.
        dao.insertNews(again);
        List<NewsData> top = dao.queryNewsPage(1, 0, 0).blockingGet();
        assertEquals(Long.valueOf(2), top.get(0).id);
        assertEquals(3008, top.get(0).getShowTypeSafe());
        assertTrue(top.get(0).getNewsCollectSafe());
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), top.get(0).imgList);
        // contentType was not set on the new object and reads back as null.
        assertNull(top.get(0).contentType);
        assertEquals(5, ids(10, 0, 0).size());
    }

    @Test
    public void historyPagesHoldTwentyThenTen() {
        // The app-wide database is used here, the one NewsCachePresenter is expected to read, and
        // it is emptied first so rows from other tests do not count.
        NewsDataDao shared = NewsDataBase.getInstance(RuntimeEnvironment.getApplication()).getNewsDataDao();
        shared.deleteAllNews().blockingAwait();
        for (long id = 1; id <= 35; id++) {
            shared.insertNews(read(id, 1000 + id));
        }
        NewsCachePresenter model = new NewsCachePresenter(null, null, RuntimeEnvironment.getApplication());
        // With 35 rows saved at 1001 to 1035, page 1 holds 20 (ids 35 to 16), page 2 holds 10
        // starting at 15 (15 to 6), and page 3 starts at 5 and runs down to 1.
        List<NewsData> first = model.getOfflineNews(1, 0).blockingGet();
        List<NewsData> second = model.getOfflineNews(2, 0).blockingGet();
        List<NewsData> third = model.getOfflineNews(3, 0).blockingGet();
        assertEquals(20, first.size());
        assertEquals(Long.valueOf(35), first.get(0).id);
        assertEquals(10, second.size());
        assertEquals(Long.valueOf(15), second.get(0).id);
        assertEquals(Arrays.asList(5L, 4L, 3L, 2L, 1L), Arrays.asList(third.get(0).id, third.get(1).id, third.get(2).id, third.get(3).id, third.get(4).id));
        // After clearNews, page 1 comes back empty.
        model.clearNews().blockingAwait();
        assertTrue(model.getOfflineNews(1, 0).blockingGet().isEmpty());
    }

    @Test
    public void deletesOneSomeOrAll() {
        for (long id = 1; id <= 4; id++) {
            dao.insertNews(read(id, 1000 + id));
        }
        // Row 4 goes although the passed object's save time is 0, not 1004, so the match is by id.
        dao.deleteNewsData(read(4, 0)).blockingAwait();
        assertEquals(Arrays.asList(3L, 2L, 1L), ids(10, 0, 0));
        // Removing 1 and 3 in one call leaves only 2.
        dao.deleteNewsDataList(Arrays.asList(read(1, 0), read(3, 0))).blockingAwait();
        assertEquals(Arrays.asList(2L), ids(10, 0, 0));
        dao.deleteAllNews().blockingAwait();
        assertTrue(ids(10, 0, 0).isEmpty());
    }
}

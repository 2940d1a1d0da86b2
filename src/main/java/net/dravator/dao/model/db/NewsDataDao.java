/*
 * Declares Room's access to read_news: a blocking insert that replaces on conflict, deletes
 * deferred through RxJava, and a newest-first query paged by save time.
 */
package net.dravator.dao.model.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;

@Dao
public interface NewsDataDao {
    /**
     * A duplicate id overwrites the earlier row instead of failing. Because the call is
     * synchronous, it relies on the database allowing main-thread queries.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNews(NewsData data);

    @Delete
    Completable deleteNewsData(NewsData data);

    @Query("DELETE from read_news")
    Completable deleteAllNews();

    @Delete
    Completable deleteNewsDataList(List<NewsData> data);

    /**
     * Only rows with saveTime strictly above timeMillis qualify. For example, limit 20 with offset
     * 40 returns the third page of twenty.
     */
    @Query("SELECT * from read_news WHERE saveTime>:timeMillis ORDER BY saveTime DESC limit :limit offset :offset")
    Single<List<NewsData>> queryNewsPage(int limit, int offset, long timeMillis);
}

/*
 * Room database for NewsData rows, with three registered type converters. getInstance returns one
 * shared instance, created lazily with double-checked locking on a volatile field. Queries may run
 * on the main thread. Because migration is destructive, a schema version change with no migration
 * defined recreates the tables and drops stored news.
 */
package net.dravator.xinhuaen.mvp.model.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import net.dravator.dao.model.entity.news.NewsData;

@Database(entities = {NewsData.class},version = 5)//如果有多个表 ，用逗号隔开。
@TypeConverters({NewsDataConverter.class, NewsListConverter.class, NewsJsonConverter.class })//注册类型转换器
public abstract class NewsDataBase extends RoomDatabase {
    public static final String READ_NEWS_NAME = "read_news";

    // Filled with the package name, so a package "a.b" gives the file "a.b-room-db".
    private static final String dbNameFormat = "%s-room-db";//数据库名称

    // volatile ensures that a thread seeing a non-null value outside the lock also sees a fully
    // built database.
    private static volatile NewsDataBase instance;
    public abstract NewsDao getNewsDao();

    // The first caller's application context is kept for the singleton; contexts passed in later
    // calls are not used for building.
    public static NewsDataBase getInstance(Context context) {
        if (instance == null) {//如果实例已经存在 就不需要在加锁 以及实例化数据库
            synchronized (NewsDataBase.class) {//如果实例没有存在我 们就加锁
                //再次判断是否实例为空 如果为空就创造数据库实例
                if (instance == null) {
                    //实例号数据库对象  传入 当前上下文 数据库类的class 数据库别名
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            NewsDataBase.class,String.format(dbNameFormat,context.getPackageName()))
                            .allowMainThreadQueries()//允许在主线程中进行操作操作
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }

        }
        return instance;
    }




}

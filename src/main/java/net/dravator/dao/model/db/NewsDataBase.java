/*
 * Declares the Room database that holds NewsData rows in the read_news table, registers five
 * converter classes for its columns, and hands out one shared instance through getInstance.
 */
package net.dravator.dao.model.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import net.dravator.dao.model.entity.news.NewsData;

/**
 * Version 21 must match the version passed to the open helper; because the builder falls back to
 * destructive migration, raising it drops and recreates read_news.
 */
@Database(entities = {NewsData.class}, version = 21)
@TypeConverters(value = {ImageListConverter.class, ColumnDataConverter.class, PhotoListConverter.class, MediaDataConverter.class, ColumnThemeInfoConverter.class})
public abstract class NewsDataBase extends RoomDatabase {

    private static final String DB_NAME_FORMAT = "%s-room-db";

    public static final String TABLE_NAME = "read_news";
    private static volatile NewsDataBase instance;

    public abstract NewsDataDao getNewsDataDao();

    // Double-checked locking on the volatile field builds the database only once, and the
    // application context keeps no shorter-lived one alive. For example, package a.b gives the
    // file a.b-room-db.
    public static NewsDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            NewsDataBase.class, String.format(DB_NAME_FORMAT, context.getPackageName()))
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

}

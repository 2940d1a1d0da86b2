/*
 * Process-wide entry point that creates one DbHelper when init is called and hands out its four
 * tables. init must run first. Until then, each table getter prints an ArBaseException and returns
 * null, while clearTables and release silently do nothing.
 */
package com.netease.insightar.core.db;

import android.content.Context;

import androidx.annotation.Nullable;

import com.netease.insightar.commonbase.device.Logger;
import com.netease.insightar.commonbase.device.NetworkUtils2;
import com.netease.insightar.core.cache.database.CloudRecoDataTable;
import com.netease.insightar.core.cache.database.CommonAlgoDataTable;
import com.netease.insightar.core.cache.database.NormalEventDataTable;
import com.netease.insightar.core.cache.database.StickerDataTable;
import com.netease.insightar.exception.ArBaseException;

/**
 * 数据库管理工具
 */
public class DatabaseManager {

    private DbHelper dbHelper;
    private static final String logTag = "e";

    private DatabaseManager() {

    }

    /**
     * Marked volatile so the double-checked lock in getInstance never exposes a partly constructed
     * instance to another thread.
     */
    private static volatile DatabaseManager instance;

    public static DatabaseManager getInstance() {

        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first call creates the helper, and later calls keep it even when given another
     * context. The version from NetworkUtils2 is the SQLite schema version, so a change to it
     * makes DbHelper drop and recreate the tables.
     */
    public void init(Context context) {
        if (dbHelper == null) {
            int version = NetworkUtils2.getDbVersion();
            Logger.debug(logTag,"db version: " + version);
            dbHelper = new DbHelper(context, version);
        }
    }

    @Nullable
    public NormalEventDataTable getResourceTable() {
        if (dbHelper == null) {
            ArBaseException.obtain("you must init db before you get table object").printStackTrace();
            return null;
        }
        return dbHelper.getResourceTable();
    }

    @Nullable
    public StickerDataTable getEventTable() {
        if (dbHelper == null) {
            ArBaseException.obtain("you must init db before you get table object").printStackTrace();
            return null;
        }
        return dbHelper.getEventTable();
    }

    @Nullable
    public CloudRecoDataTable getGroupTable() {
        if (dbHelper == null) {
            ArBaseException.obtain("you must init db before you get table object").printStackTrace();
            return null;
        }
        return dbHelper.getGroupTable();
    }

    @Nullable
    public CommonAlgoDataTable getCacheTable() {
        if (dbHelper == null) {
            ArBaseException.obtain("you must init db before you get table object").printStackTrace();
            return null;
        }
        return dbHelper.getCacheTable();
    }

    public void clearTables() {
        if (dbHelper != null) {
            dbHelper.clearTables();
        }
    }

    /**
     * Closes the database but keeps the helper, so a later table getter reopens it through
     * DbHelper.
     */
    public void release() {
        if (dbHelper != null) {
            dbHelper.releaseDb();
        }
    }

}

/*
 * SQLiteOpenHelper for one database file that opens the file as soon as it is built and wraps the
 * writable handle in four table objects. ensureOpen is the only open path: getWritableDatabase may
 * first run onUpgrade or onDowngrade, which drop the tables and the resource directory and
 * recreate them, and createTables then runs again to build fresh table objects. The initialized
 * flag records success. Each getter retries ensureOpen while the flag is false, and releaseDb
 * clears it so the next getter reopens the file.
 */
package com.netease.insightar.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.netease.insightar.commonbase.device.FileUtils;
import com.netease.insightar.core.algorithm.ArSdkConfig;
import com.netease.insightar.core.cache.database.CloudRecoDataTable;
import com.netease.insightar.core.cache.database.CommonAlgoDataTable;
import com.netease.insightar.core.cache.database.NormalEventDataTable;
import com.netease.insightar.core.cache.database.StickerDataTable;

import java.io.File;

public class DbHelper extends SQLiteOpenHelper {

    private static final String databaseName = "InsightArData.db";
    private final Context context;
    private boolean initialized;

    private NormalEventDataTable resourceTable;
    private StickerDataTable eventTable;
    private CloudRecoDataTable groupTable;
    private CommonAlgoDataTable cacheTable;

    public NormalEventDataTable getResourceTable() {
        if (!initialized) {
            ensureOpen();
        }
        return resourceTable;
    }

    /**
     * Closes the helper's open database; the table objects remain, but their handle stays closed
     * until a getter reopens the file.
     */
    public void releaseDb() {
        if (initialized) {
            close();
            initialized = false;
        }
    }

    /**
     * Builds each table object on db and runs its create statement, replacing any earlier objects.
     */
    private void createTables(SQLiteDatabase db) {
        resourceTable = new NormalEventDataTable(db);
        resourceTable.createTable(db);
        eventTable = new StickerDataTable(db);
        eventTable.createTable(db);
        groupTable = new CloudRecoDataTable(db);
        groupTable.createTable(db);
        cacheTable = new CommonAlgoDataTable(db);
        cacheTable.createTable(db);
    }

    /**
     * Also deletes the resource directory on disk, so files from before the schema change go away
     * with the dropped rows.
     */
    private void dropTables(SQLiteDatabase db) {
        CloudRecoDataTable.dropTable(db);
        NormalEventDataTable.dropTable(db);
        StickerDataTable.dropTable(db);
        CommonAlgoDataTable.dropTable(db);
        FileUtils.deleteDir(getDbDirectory());
        this.initialized = false;
    }

    public DbHelper(Context context, int dbVersion) {
        super(context, databaseName, null, dbVersion);
        this.context = context;
        ensureOpen();
    }

    private void ensureOpen() {
        if (initialized) {
            return;
        }
        try {
            // Opening may call onUpgrade or onDowngrade before it returns; on failure, the table
            // fields keep their earlier values, which are null on first use.
            SQLiteDatabase db = getWritableDatabase();
            createTables(db);
            initialized = true;
        } catch (Exception e) {
            Log.e("DbHelper", "Failed to open database", e);
            initialized = false;
        }
    }

    private String getDbDirectory() {
        String path = ArSdkConfig.getInstance().getResourceSaveGroup();
        return FileUtils.getRootPath(context) + File.separator + path + File.separator;
    }

    /**
     * Left empty because ensureOpen creates the tables right after the database opens.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            dropTables(db);
            createTables(db);
            initialized = true;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            dropTables(db);
            createTables(db);
            initialized = true;
        }
    }

    public StickerDataTable getEventTable() {
        if (!initialized) {
            ensureOpen();
        }
        return eventTable;
    }

    public CloudRecoDataTable getGroupTable() {
        if (!initialized) {
            ensureOpen();
        }
        return groupTable;
    }

    CommonAlgoDataTable getCacheTable() {
        if (!initialized) {
            ensureOpen();
        }
        return cacheTable;
    }

    public void clearTables() {
        // Does nothing if the database cannot be opened.
        if (!initialized) {
            ensureOpen();
        }
        if (!initialized) {
            return;
        }
        resourceTable.clearAll();
        eventTable.clearAll();
        groupTable.clearAll();
        cacheTable.clearAll();
    }
}

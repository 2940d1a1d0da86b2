/*
 * Stores common algorithm package records in a SQLite table through the BaseTable hooks.
 * toValues(DownloadResource) narrows the object to CommonAlgoData and writes one column per field,
 * and fromCursor rebuilds an object from the cursor's current row through readRecord. Two integer
 * values, the algorithm kind and a second type value, are stored side by side, so both methods
 * must pair columns and accessors in the same way. The class also reports caching as enabled and
 * re-exposes group lookup and removal, typed for this entity.
 */
package com.netease.insightar.core.cache.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.insightar.core.db.BaseTable;
import com.netease.insightar.core.resource.DownloadResource;
import com.netease.insightar.core.model.resource.entity.CommonAlgoData;

import java.util.List;

public class CommonAlgoDataTable extends BaseTable {
    private static final String TABLE_NAME = "CommonAlgoDataTable";

    public CommonAlgoDataTable(SQLiteDatabase db) {
        super(db);
    }

    @Override
    protected String tableName() {
        return TABLE_NAME;
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }

    /**
     * Does nothing on a null or closed database; a failing DROP is printed, not rethrown.
     */
    public static void dropTable(SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            return;
        }
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String createTableSql() {
        // id is declared INTEGER here, unlike the TEXT id in the other tables, which matches the
        // int that readRecord reads with getInt.
        return " CREATE TABLE IF NOT EXISTS " + tableName()
                + " ( _id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT  , id INTEGER  , type INTEGER  , name TEXT  , device_type INTEGER  , nos_obj TEXT  , ar_group TEXT  , download_url TEXT  , size INTEGER  , update_time INTEGER  , download_state INTEGER  , download_progress INTEGER  , download_finished_path INTEGER  , unzip_state INTEGER  , column_resources_state INTEGER  , unzip_path TEXT  ) ";
    }

    @Override
    protected ContentValues toValues(DownloadResource data) {
        // The cast picks the CommonAlgoData overload; any other subtype throws ClassCastException.
        return toValues((CommonAlgoData) data);
    }


    @Override
    protected DownloadResource fromCursor(Cursor cursor) {
        return readRecord(cursor);
    }




    /**
     * 数据实体对应的列
     */
    protected ContentValues toValues(CommonAlgoData data) {
        ContentValues values = new ContentValues();
        // The type column holds getAlgoType, while column_resources_state holds getType;
        // readRecord reverses exactly this pairing.
        values.put("type", data.getAlgoType());
        values.put("id", data.getId());
        values.put("name", data.getName());
        values.put("download_url", data.getDownloadUrl());
        values.put("size", data.getSize());
        values.put("update_time", data.getUpdateTime());
        values.put("download_state", data.getDownloadState());
        values.put("download_progress", data.getProgress());
        values.put("download_finished_path", data.getUrl());
        values.put("unzip_state", data.getUnzipState());
        values.put("column_resources_state", data.getType());
        values.put("unzip_path", data.getLocalPath());
        values.put("device_type", data.getDeviceType());
        values.put("nos_obj", data.getNosObj());
        return values;
    }

    /**
     * 列对应的数据实体
     */
    protected CommonAlgoData readRecord(Cursor cursor) {
        CommonAlgoData data = new CommonAlgoData();
        // Most lookups use getColumnIndex, which returns -1 for a missing column instead of
        // throwing. Only column_resources_state goes through getColumnIndexOrThrow, which fails
        // with IllegalArgumentException.
        data.setAlgoType(cursor.getInt(cursor.getColumnIndex("type")));
        data.setId(cursor.getInt(cursor.getColumnIndex("id")));
        data.setName(cursor.getString(cursor.getColumnIndex("name")));
        data.setDownloadUrl(cursor.getString(cursor.getColumnIndex("download_url")));
        data.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        data.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
        data.setDownloadState(cursor.getInt(cursor.getColumnIndex("download_state")));
        data.setProgress(cursor.getInt(cursor.getColumnIndex("download_progress")));
        data.setUrl(cursor.getString(cursor.getColumnIndex("download_finished_path")));
        data.setUnzipState(cursor.getInt(cursor.getColumnIndex("unzip_state")));
        data.setType(cursor.getInt(cursor.getColumnIndexOrThrow("column_resources_state")));
        data.setLocalPath(cursor.getString(cursor.getColumnIndex("unzip_path")));
        data.setDeviceType(cursor.getInt(cursor.getColumnIndex("device_type")));
        data.setNosObj(cursor.getString(cursor.getColumnIndex("nos_obj")));
        return data;
    }
    /**
     * Passes the call unchanged to the base removal.
     */
    @Override
    public boolean removeById(String id, String groupId) {
        return super.removeById(id, groupId);
    }

    /**
     * Passes the call unchanged to the base class; the override declares the result as
     * List<CommonAlgoData>, so callers need no cast.
     */
    @Override
    public List<CommonAlgoData> getGroup(String groupId) {
        return super.getGroup(groupId);
    }
}

/*
 * Stores cloud-recognition resources in a SQLite table through the BaseTable hooks: the table
 * name, the CREATE statement and the two row conversions. A write goes from
 * toValues(DownloadResource) to the CloudRecoData overload, which turns the object into one column
 * per field. A read goes from fromCursor to readRecord, which builds a CloudRecoData from the
 * cursor's current row. Land info is stored as JSON text through the inherited toJson and
 * fromJson, so both directions must use the same column names.
 */
package com.netease.insightar.core.cache.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.insightar.core.db.BaseTable;
import com.netease.insightar.core.resource.DownloadResource;
import com.netease.insightar.core.model.resource.entity.CloudRecoData;
import com.netease.insightar.core.model.resource.entity.LandInfo;

public class CloudRecoDataTable extends BaseTable {
    private static final String TABLE_NAME = "CloudRecoDataTable";

    private static final String URL_COLUMN = "url";
    private static final String MODIFIED_COLUMN = "modified";
    private static final String LAND_INFO_COLUMN = "land_info";

    public CloudRecoDataTable(SQLiteDatabase db) {
        super(db);
    }

    @Override
    protected String tableName() {
        return TABLE_NAME;
    }

    /**
     * Static, so it needs no instance. It returns quietly on a null or closed database and
     * swallows any SQL error, so the caller gets no sign that the drop failed.
     */
    public static void dropTable(SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            return;
        }
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        } catch (Exception e) {
        }
    }

    @Override
    protected String createTableSql() {
        // toValues never puts _id, so SQLite numbers each row itself. IF NOT EXISTS lets this
        // statement run again without error when the table already exists.
        return " CREATE TABLE IF NOT EXISTS " + tableName()
                + " ( _id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT  , id TEXT  , size INTEGER  , modified INTEGER  , url TEXT  , land_info TEXT  , update_time INTEGER  , ar_group TEXT  , download_state INTEGER  , download_progress INTEGER  , download_finished_path INTEGER  , unzip_state INTEGER  , unzip_path TEXT  ) ";
    }

    @Override
    protected ContentValues toValues(DownloadResource data) {
        // The cast makes Java pick the CloudRecoData overload instead of calling this method
        // again; any other DownloadResource subtype throws ClassCastException.
        return toValues((CloudRecoData) data);
    }

    @Override
    protected DownloadResource fromCursor(Cursor cursor) {
        return readRecord(cursor);
    }

    /**
     * 数据实体对应的列
     */
    protected ContentValues toValues(CloudRecoData data) {
        ContentValues values = new ContentValues();
        values.put("id", data.getResourceId());
        values.put("size", data.getSize());
        values.put(URL_COLUMN, data.getSourceUrl());
        values.put("update_time", data.getUpdateTime());
        values.put(MODIFIED_COLUMN, data.getModified());
        // land_info holds JSON text, and readRecord parses it back with LandInfo.class, so the
        // type written here and the type read there must match.
        values.put(LAND_INFO_COLUMN, toJson(data.getLandInfo()));
        values.put("download_state", data.getDownloadState());
        values.put("download_progress", data.getProgress());
        // download_finished_path holds getUrl and unzip_path holds getLocalPath, so column names
        // do not follow accessor names; readRecord must keep the same pairing.
        values.put("download_finished_path", data.getUrl());
        values.put("unzip_state", data.getUnzipState());
        values.put("unzip_path", data.getLocalPath());
        return values;
    }

    /**
     * 列对应的数据实体
     */
    protected CloudRecoData readRecord(Cursor cursor) {
        CloudRecoData data = new CloudRecoData();
        // Every lookup uses getColumnIndexOrThrow, so a missing column fails at once with
        // IllegalArgumentException. Only the current row is read, and the cursor is not moved.
        data.setResourceId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
        data.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
        data.setSourceUrl(cursor.getString(cursor.getColumnIndexOrThrow(URL_COLUMN)));
        data.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
        data.setModified(cursor.getLong(cursor.getColumnIndexOrThrow(MODIFIED_COLUMN)));
        data.setLandInfo((LandInfo) fromJson(cursor.getString(cursor.getColumnIndexOrThrow(LAND_INFO_COLUMN)), LandInfo.class));
        data.setDownloadState(cursor.getInt(cursor.getColumnIndexOrThrow("download_state")));
        data.setProgress(cursor.getInt(cursor.getColumnIndexOrThrow("download_progress")));
        data.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("download_finished_path")));
        data.setUnzipState(cursor.getInt(cursor.getColumnIndexOrThrow("unzip_state")));
        data.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow("unzip_path")));
        return data;
    }

}

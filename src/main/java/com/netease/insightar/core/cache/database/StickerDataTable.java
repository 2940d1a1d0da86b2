/*
 * Stores sticker resources in a SQLite table through the BaseTable hooks: toValues turns a
 * StickerData into columns, and readRecord, reached through fromCursor, rebuilds one from the
 * cursor's current row. Most fields map one to one. Author, function list, picture list and
 * materials are stored as JSON text, and the new flag is stored as an explicit 1 or 0. The id
 * column is TEXT and is parsed back to an integer, so both methods must agree on column names and
 * formats.
 */
package com.netease.insightar.core.cache.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.insightar.core.db.BaseTable;
import com.netease.insightar.core.resource.DownloadResource;
import com.netease.insightar.core.model.resource.AuthorData;
import com.netease.insightar.core.model.resource.entity.MaterialData;
import com.netease.insightar.core.model.resource.entity.StickerData;

import java.util.Arrays;

public class StickerDataTable extends BaseTable {
    private static final String TABLE_NAME = "StickerDataTable";
    /** 是否最新 */
    private static final String IS_NEW_COLUMN = "is_new";


    public StickerDataTable(SQLiteDatabase db) {
        super(db);
    }

    @Override
    protected String tableName() {
        return TABLE_NAME;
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
        // id has no UNIQUE constraint, so inserting the same sticker again adds a second row.
        // Unlike the event table, there is no column_resources_state column.
        return " CREATE TABLE IF NOT EXISTS " + tableName()
                + " ( _id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT  , id TEXT  , name TEXT  , expire_time INTEGER  , detail_link TEXT  , ar_group TEXT  , model TEXT  , desc TEXT  , team TEXT  , size INTEGER  , update_time INTEGER  , direction INTEGER  , fun_list TEXT  , pic_list TEXT  , material TEXT  , author TEXT  , alg_type INTEGER  , is_new INTEGER  , download_state INTEGER  , download_progress INTEGER  , download_finished_path INTEGER  , unzip_state INTEGER  , column_common_alg_path TEXT  , unzip_path TEXT  ) ";
    }

    @Override
    protected ContentValues toValues(DownloadResource data) {
        // The cast picks the StickerData overload instead of calling this method again; any other
        // subtype throws ClassCastException.
        return toValues((StickerData) data);
    }

    @Override
    protected DownloadResource fromCursor(Cursor cursor) {
        return readRecord(cursor);
    }

    /**
     * 数据实体对应的列
     */
    protected ContentValues toValues(StickerData data) {
        ContentValues values = new ContentValues();
        values.put("id", data.getId());
        values.put("name", data.getName());
        values.put("expire_time", data.getExpireTime());
        values.put("detail_link", data.getDetailLink());
        values.put("model", data.getModel());
        values.put("desc", data.getDesc());
        values.put("team", data.getTeam());
        values.put("size", data.getSize());
        values.put("update_time", data.getUpdateTime());
        values.put("direction", data.getDirection());
        values.put("download_state", data.getDownloadState());
        values.put("download_progress", data.getProgress());
        // download_finished_path holds getUrl and unzip_path holds getLocalPath; readRecord uses
        // the same pairing.
        values.put("download_finished_path", data.getUrl());
        values.put("unzip_state", data.getUnzipState());
        values.put("unzip_path", data.getLocalPath());
        // Written explicitly as 1 or 0. readRecord tests for == 1, so only 1 reads as true, and
        // any other stored number, such as 2, reads as false.
        values.put(IS_NEW_COLUMN, data.isNew() ? 1 : 0);
        values.put("alg_type", data.getAlgType());
        // Stored as JSON text. readRecord parses author as an AuthorData and the three lists as
        // arrays wrapped by Arrays.asList, which gives fixed-size lists.
        values.put("author", toJson(data.getAuthor()));
        values.put("fun_list", toJson(data.getFunList()));
        values.put("pic_list", toJson(data.getPicList()));
        values.put("material", toJson(data.getMaterial()));
        values.put("column_common_alg_path", data.getColumnCommonAlgPath());
        return values;
    }

    /**
     * 列对应的数据实体
     */
    protected StickerData readRecord(Cursor cursor) {
        StickerData data = new StickerData();
        // The TEXT id is parsed with Integer.valueOf, so "7" gives 7, while null or non-numeric
        // text throws NumberFormatException.
        data.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
        data.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        data.setExpireTime(cursor.getLong(cursor.getColumnIndexOrThrow("expire_time")));
        data.setDetailLink(cursor.getString(cursor.getColumnIndexOrThrow("detail_link")));
        data.setModel(cursor.getString(cursor.getColumnIndexOrThrow("model")));
        data.setDesc(cursor.getString(cursor.getColumnIndexOrThrow("desc")));
        data.setTeam(cursor.getString(cursor.getColumnIndexOrThrow("team")));
        data.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
        data.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
        data.setDirection(cursor.getInt(cursor.getColumnIndexOrThrow("direction")));
        data.setDownloadState(cursor.getInt(cursor.getColumnIndexOrThrow("download_state")));
        data.setProgress(cursor.getInt(cursor.getColumnIndexOrThrow("download_progress")));
        data.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("download_finished_path")));
        data.setUnzipState(cursor.getInt(cursor.getColumnIndexOrThrow("unzip_state")));
        data.setNew(cursor.getInt(cursor.getColumnIndexOrThrow(IS_NEW_COLUMN)) == 1);
        data.setAlgType(cursor.getInt(cursor.getColumnIndexOrThrow("alg_type")));
        data.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow("unzip_path")));
        data.setAuthor((AuthorData) fromJson(cursor.getString(cursor.getColumnIndexOrThrow("author")), AuthorData.class));
        // From here on, lookups use getColumnIndex, which returns -1 for a missing column instead
        // of throwing as the getColumnIndexOrThrow calls above do.
        String[] funList = (String[]) fromJson(cursor.getString(cursor.getColumnIndex("fun_list")), String[].class);
        // A null result from fromJson leaves the list null rather than empty, so readers must
        // check for null.
        data.setFunList(funList == null ? null : Arrays.asList(funList));
        String[] picList = (String[]) fromJson(cursor.getString(cursor.getColumnIndex("pic_list")), String[].class);
        data.setPicList(picList == null ? null : Arrays.asList(picList));
        MaterialData[] materials = (MaterialData[]) fromJson(cursor.getString(cursor.getColumnIndex("material")), MaterialData[].class);
        data.setMaterial(materials == null ? null : Arrays.asList(materials));
        // column_common_alg_path is read as a plain string with no JSON step, matching the direct
        // put in toValues.
        data.setColumnCommonAlgPath(cursor.getString(cursor.getColumnIndex("column_common_alg_path")));

        return data;
    }
}

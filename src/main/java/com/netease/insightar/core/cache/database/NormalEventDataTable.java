/*
 * Stores event resources in a SQLite table through the BaseTable hooks: toValues turns a
 * NormalEventData into columns, and readRecord, reached through fromCursor, rebuilds one from the
 * cursor's current row. Plain fields map to their own columns. Author, function list, picture list
 * and materials are written as JSON text; author is parsed back into an AuthorData, and the other
 * three are parsed into String[] or MaterialData[] arrays and turned into lists. The id is stored
 * as TEXT and parsed back to an integer, and the LBS flag is stored as a number, so both methods
 * must name the same columns in the same format.
 */
package com.netease.insightar.core.cache.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.insightar.core.db.BaseTable;
import com.netease.insightar.core.resource.DownloadResource;
import com.netease.insightar.core.model.resource.AuthorData;
import com.netease.insightar.core.model.resource.entity.MaterialData;
import com.netease.insightar.core.model.resource.entity.NormalEventData;

import java.util.Arrays;

public class NormalEventDataTable extends BaseTable {
    private static final String TAG = "c";
    private static final String TABLE_NAME = "NormalEventDataTable";


    public NormalEventDataTable(SQLiteDatabase db) {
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
        // id has no UNIQUE constraint, so inserting the same resource twice yields two rows unless
        // the first is removed.
        return " CREATE TABLE IF NOT EXISTS " + tableName()
                + " ( _id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT  , id TEXT  , name TEXT  , expire_time INTEGER  , detail_link TEXT  , model TEXT  , ar_group TEXT  , desc TEXT  , team TEXT  , size INTEGER  , update_time INTEGER  , direction INTEGER  , fun_list TEXT  , pic_list TEXT  , material TEXT  , author TEXT  , download_state INTEGER  , download_progress INTEGER  , alg_type INTEGER  , download_finished_path INTEGER  , unzip_state INTEGER  , column_resources_state INTEGER  , column_common_alg_path TEXT  , sar_pid INTEGER  , need_LBS INTEGER  , unzip_path TEXT  ) ";
    }

    @Override
    protected ContentValues toValues(DownloadResource data) {
        // The cast picks the NormalEventData overload instead of calling this method again; a
        // different subtype throws ClassCastException.
        return toValues((NormalEventData) data);
    }

    @Override
    protected DownloadResource fromCursor(Cursor cursor) {
        return readRecord(cursor);
    }

    /**
     * 数据实体对应的列
     */
    protected ContentValues toValues(NormalEventData data) {
        ContentValues values = new ContentValues();
        // column_resources_state holds getType, download_finished_path holds getUrl and unzip_path
        // holds getLocalPath; readRecord must keep this pairing.
        values.put("column_resources_state", data.getType());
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
        values.put("download_finished_path", data.getUrl());
        values.put("unzip_state", data.getUnzipState());
        values.put("unzip_path", data.getLocalPath());
        values.put("alg_type", data.getAlgType());
        // These four fields are written as JSON strings. readRecord parses the three lists as
        // arrays, so a list written here comes back as a fixed-size Arrays.asList view.
        values.put("author", toJson(data.getAuthor()));
        values.put("fun_list", toJson(data.getFunList()));
        values.put("pic_list", toJson(data.getPicList()));
        values.put("material", toJson(data.getMaterial()));
        values.put("column_common_alg_path", data.getColumnCommonAlgPath());
        values.put("sar_pid", data.getSarPid());
        // Android's SQLite binding stores the boolean as 1 or 0, and readRecord reads any non-zero
        // value as true.
        values.put("need_LBS", data.isNeedLbs());
        return values;
    }

    /**
     * 列对应的数据实体
     */
    protected NormalEventData readRecord(Cursor cursor) {
        NormalEventData data = new NormalEventData();
        data.setType(cursor.getInt(cursor.getColumnIndex("column_resources_state")));

        // The TEXT id is parsed with Integer.valueOf, so a stored "42" reads back as 42, while
        // null or non-numeric text throws NumberFormatException.
        data.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("id"))));
        // These lookups use getColumnIndex, which returns -1 for a missing column instead of
        // throwing.
        data.setName(cursor.getString(cursor.getColumnIndex("name")));
        data.setExpireTime(cursor.getLong(cursor.getColumnIndex("expire_time")));
        data.setDetailLink(cursor.getString(cursor.getColumnIndex("detail_link")));
        data.setModel(cursor.getString(cursor.getColumnIndex("model")));
        data.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
        data.setTeam(cursor.getString(cursor.getColumnIndex("team")));
        data.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        data.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
        data.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
        data.setDownloadState(cursor.getInt(cursor.getColumnIndex("download_state")));
        data.setProgress(cursor.getInt(cursor.getColumnIndex("download_progress")));
        data.setUrl(cursor.getString(cursor.getColumnIndex("download_finished_path")));
        data.setUnzipState(cursor.getInt(cursor.getColumnIndex("unzip_state")));
        data.setLocalPath(cursor.getString(cursor.getColumnIndex("unzip_path")));
        data.setAlgType(cursor.getInt(cursor.getColumnIndex("alg_type")));
        data.setAuthor((AuthorData) fromJson(cursor.getString(cursor.getColumnIndex("author")), AuthorData.class));
        // When fromJson yields null, the list is set to null rather than to an empty list, so
        // readers must check for null.
        String[] funList = (String[]) fromJson(cursor.getString(cursor.getColumnIndex("fun_list")), String[].class);
        data.setFunList(funList == null ? null : Arrays.asList(funList));
        String[] picList = (String[]) fromJson(cursor.getString(cursor.getColumnIndex("pic_list")), String[].class);
        data.setPicList(picList == null ? null : Arrays.asList(picList));
        MaterialData[] materials = (MaterialData[]) fromJson(cursor.getString(cursor.getColumnIndex("material")), MaterialData[].class);
        data.setMaterial(materials == null ? null : Arrays.asList(materials));
        data.setColumnCommonAlgPath(cursor.getString(cursor.getColumnIndex("column_common_alg_path")));
        data.setSarPid(cursor.getLong(cursor.getColumnIndex("sar_pid")));
        // Any non-zero value means true: 1 and 2 both read as true, and 0 reads as false.
        data.setNeedLbs(cursor.getInt(cursor.getColumnIndex("need_LBS"))!=0);
        return data;
    }

}

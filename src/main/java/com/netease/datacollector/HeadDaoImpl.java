/*
 * Keeps the upload header JSON for each SDK channel in head_metrics. saveMetricsWithJsonString
 * replaces the channel's previous header and returns the new row id, which the caller stamps on
 * events as the batch id. getHeaderJsonArrayInString reads the header back as a JSON array, and
 * deleteUploadedData clears it after upload.
 */
package com.netease.datacollector;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.datacollector.db.dao.IHeadDao;

class HeadDaoImpl implements IHeadDao {

    private SQLiteDatabase database;

    /**
     * AUTOINCREMENT keeps SQLite from reusing ids after deletes, so each saved header gets a new
     * batch id.
     */
    private final static String CREATE_SQL = "CREATE TABLE head_metrics ("
            + "metrics_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "upload_num INTEGER, "
            + "json_str TEXT, "
            + "sdk_channel TEXT"
            + ")";

    public HeadDaoImpl(SQLiteDatabase database) {
        this.database = database;
    }

    public static void createTable(SQLiteDatabase database) {
        database.execSQL(CREATE_SQL);
    }

    /**
     * Same version-2 step as the events table: adds sdk_channel and assigns existing headers to
     * 'Insight'.
     */
    public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion == 2) {
            database.execSQL("ALTER TABLE head_metrics ADD sdk_channel TEXT");
            database.execSQL("UPDATE head_metrics SET sdk_channel = 'Insight'");
        }
    }

    public static void dropTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE head_metrics");
    }

    @Override
    public void deleteUploadedData(String sdkChannel) {
        // Unlike the events table, every header row of the channel is removed, with no check on
        // metrics_id.
        database.delete(
            "head_metrics",
            "sdk_channel = ?",
            new String[]{String.valueOf(sdkChannel)});
    }

    @Override
    public String getHeaderJsonArrayInString(String sdkChannel) {
        String sqlQuery = "SELECT json_str  FROM head_metrics where sdk_channel = ? AND metrics_id is NOT NULL";
        Cursor cursor = database.rawQuery(sqlQuery, new String[]{String.valueOf(sdkChannel)});
        StringBuilder jsonStringBuilder = new StringBuilder();
        // Gives "" when the channel has no header, otherwise "[...]" built like the event array,
        // with the trailing comma trimmed.
        if (cursor != null && cursor.moveToFirst()) {
            jsonStringBuilder.append("[");
            do {
                jsonStringBuilder.append(cursor.getString(0));
                jsonStringBuilder.append(",");
            } while (cursor.moveToNext());
            cursor.close();
            jsonStringBuilder.deleteCharAt(jsonStringBuilder.length() - 1);
            jsonStringBuilder.append("]");

            return jsonStringBuilder.toString();
        } else {
            if (cursor != null) cursor.close();
            return "";
        }
    }

    @Override
    public long saveMetricsWithJsonString(String jsonString, long uploadNum, String sdkChannel) {
        Cursor cursor = database.rawQuery("SELECT sdk_channel FROM head_metrics WHERE sdk_channel = ?",
                new String[]{String.valueOf(sdkChannel)});
        // Existing rows for the channel are deleted before the insert, so after this call the new
        // header is the channel's only row.
        if (cursor != null && cursor.moveToFirst()) {
            database.delete(
            "head_metrics",
            "sdk_channel = ?",
            new String[]{String.valueOf(sdkChannel)});
        }
        if (cursor != null) cursor.close();
        ContentValues values = new ContentValues();
        values.put("json_str", jsonString);
        values.put("upload_num", uploadNum);
        values.put("sdk_channel", sdkChannel);
        // Returns the new metrics_id, or -1 if the insert failed. The caller treats -1 as a failed
        // batch.
        return database.insert("head_metrics", null, values);
    }

}

/*
 * Stores tracked events as JSON text rows in the events table and moves them through an upload
 * cycle per SDK channel. A new row has a null metrics_id. markEventsForUpload stamps every
 * unmarked row of a channel with one batch id, getEventJsonArrayString reads only stamped rows as
 * a JSON array, and deleteUploadedData removes them. Rows saved after the stamping keep a null id
 * and wait for the next batch.
 */
package com.netease.datacollector;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.netease.datacollector.db.dao.IEventDao;

class EventDaoImpl implements IEventDao {

    private SQLiteDatabase database;

    /**
     * metrics_id stays null until an upload batch claims the row, and then holds the id of the
     * head_metrics row saved for that batch.
     */
    private final static String CREATE_SQL = "CREATE TABLE events ("
            + "event_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "metrics_id INTEGER, "
            + "json_str TEXT NOT NULL, "
            + "sdk_channel TEXT"
            + ")";

    public EventDaoImpl(SQLiteDatabase database) {
        this.database = database;
    }

    public static void createTable(SQLiteDatabase database) {
        database.execSQL(CREATE_SQL);
    }

    /**
     * Only a database at version 2 is changed: sdk_channel is added, and older rows go to the
     * 'Insight' channel so the per-channel queries still find them.
     */
    public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion == 2) {
            database.execSQL("ALTER TABLE events ADD sdk_channel TEXT");
            database.execSQL("UPDATE events SET sdk_channel = 'Insight'");
        }
    }

    public static void dropTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE events");
    }

    @Override
    public void deleteUploadedData(String sdkChannel) {
        // Only rows already stamped with a batch id are removed, so events recorded during an
        // upload survive.
        database.delete(
            "events",
            "metrics_id IS NOT NULL AND sdk_channel = ?",
            new String[]{String.valueOf(sdkChannel)});
    }

    @Override
    public long getEventCount() {
        // Counts rows of every channel together, unlike the other queries here.
        return DatabaseUtils.queryNumEntries(database, "events");
    }

    @Override
    public String getEventJsonArrayString(String sdkChannel) {
        String sqlQuery = "SELECT json_str  FROM events where sdk_channel = ? AND metrics_id is NOT NULL";
        Cursor cursor = database.rawQuery(sqlQuery, new String[]{String.valueOf(sdkChannel)});
        StringBuilder jsonStringBuilder = new StringBuilder();
        // No matching row gives an empty string, not "[]".
        if (cursor != null && cursor.moveToFirst()) {
            jsonStringBuilder.append("[");
            do {
                jsonStringBuilder.append(cursor.getString(0));
                jsonStringBuilder.append(",");
            } while (cursor.moveToNext());
            cursor.close();
            // Drops the comma after the last element: rows {a} and {b} build "[{a},{b}," and are
            // trimmed to "[{a},{b}" before the closing bracket.
            jsonStringBuilder.deleteCharAt(jsonStringBuilder.length() - 1);
            jsonStringBuilder.append("]");

            return jsonStringBuilder.toString();
        } else {
            if (cursor != null) cursor.close();
            return "";
        }
    }

    @Override
    public boolean markEventsForUpload(long metricsId, String sdkChannel) {
        ContentValues values = new ContentValues();
        values.put("metrics_id", metricsId);
        // Rows already stamped by an earlier batch keep their id.
        long mark = database.update("events", values, "metrics_id is NULL AND sdk_channel = ?",
                new String[]{String.valueOf(sdkChannel)});
        return mark >= 0;
    }

    @Override
    public boolean saveEventWithJsonString(String jsonString, String sdkChannel) {
        ContentValues values = new ContentValues();
        values.put("json_str", jsonString);
        values.put("sdk_channel", sdkChannel);
        // metrics_id is left out, so the row starts unmarked. insert returns -1 when the row could
        // not be written.
        long eventId = database.insert("events", null, values);
        return eventId != -1;
    }

    @Override
    public long unmarkEventCount(String sdkChannel) {
        String query = "select count(*) from events where metrics_id is NULL AND sdk_channel = ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(sdkChannel)});
        long count = 0L;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getLong(0);
            }
            cursor.close();
        }

        return count;
    }

}

/*
 * Holds one row of SDK bookkeeping in the information table: schema version, creation time in
 * seconds and a running upload counter. createTable must run once so the default row exists. The
 * getters read the first row and fall back to 0 when there is none. The counter is bumped and read
 * back in one call to number each upload batch.
 */
package com.netease.datacollector;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.datacollector.db.dao.IInfoDao;

class InfoDaoImpl implements IInfoDao {

    private SQLiteDatabase database;

    private final static String CREATE_SQL = "CREATE TABLE information ("
            + "scheme_version INTEGER PRIMARY KEY, "
            + "last_upload_num INTEGER, "
            + "last_session_num INTEGER, "
            + "last_session_start INTEGER, "
            + "last_close_event_id INTEGER, "
            + "last_close_event_json TEXT, "
            + "opt_out BOOLEAN, "
            + "persisted_time INTEGER, "
            + "activated BOOLEAN, "
            + "sdk_channel TEXT"
            + ")";

    public InfoDaoImpl(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Creating the table and inserting its default row together gives the readers below a row to
     * find.
     */
    public static void createTable(SQLiteDatabase database, int metadataVersion) {
        database.execSQL(CREATE_SQL);
        insertDefaultRow(database, metadataVersion);
    }

    /**
     * Only version 1 is migrated here: activated is added as 0 and the stored scheme_version is
     * raised to 2.
     */
    public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            database.execSQL("ALTER TABLE information ADD activated BOOLEAN");
            database.execSQL("UPDATE information set activated = 0");
            database.execSQL("UPDATE information set scheme_version = 2");
        }
    }

    private static void insertDefaultRow(SQLiteDatabase database, int metadataVersion) {
        // persisted_time is whole seconds: 12345678 ms divided by 1000 and cast gives 12345. Both
        // counters start at 0.
        database.execSQL("INSERT INTO information (scheme_version, last_upload_num, last_session_num, opt_out, persisted_time, activated) values ("
                + metadataVersion + ", 0, 0, 0, " + (int) (System.currentTimeMillis() / 1000) + ", 0"  + ")");
    }

    public static void dropTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE information");
    }

    @Override
    public long getPersistedTimestamp() {
        Cursor cursor = database.query("information", new String[]{"persisted_time"}, null, null, null, null, null);
        long value = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getLong(0);
            }
            cursor.close();
        }
        return value;
    }

    @Override
    public long incrementUploadNumberByOneAsNewUploadNumber() {
        // The update touches every row. With the single default row, a counter at 0 becomes 1 and
        // that 1 is returned, so the first batch is numbered 1.
        database.execSQL("UPDATE information SET last_upload_num = (last_upload_num + 1)");
        Cursor cursor = database.query("information", new String[]{"last_upload_num"}, null, null, null, null, null);
        long value = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getLong(0);
            }
            cursor.close();
        }
        return value;
    }
}

/*
 * Base class for SQLite tables of DownloadResource items, where each row is keyed by its resource
 * id together with an ar_group value, so one id can exist once per group. Subclasses supply the
 * table name, the create statement and the mapping between items and rows through four abstract
 * hooks. Every query runs on the single handle passed to the constructor. An optional in-memory
 * map from group to item list sits in front of the queries. Database errors are caught and
 * printed, then reported as FAILURE, null or false instead of being thrown.
 */
package com.netease.insightar.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.netease.insightar.commonbase.device.Logger;
import com.netease.insightar.core.resource.DownloadResource;
import util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseTable<T extends DownloadResource> implements DataTable<T> {

    //column key
    protected static final String algType = "alg_type";
    /**
     * Column names shared by subclass schemas; the where clauses built in this class use only
     * idColumn and arGroupColumn.
     */
    protected static final String typeColumn = "type";
    protected static final String deviceType = "device_type";
    protected static final String nosObj = "nos_obj";
    protected static final String downloadUrl = "download_url";
    protected static final String idColumn = "id";
    protected static final String sarPid = "sar_pid";
    protected static final String needLbs = "need_LBS";
    protected static final String downloadState = "download_state";//资源下载状态
    protected static final String downloadProgress = "download_progress";
    protected static final String downloadFinishedPath = "download_finished_path";//下载资源路径
    protected static final String unzipState = "unzip_state";//解压状态
    protected static final String columnResourcesState = "column_resources_state";
    protected static final String columnCommonAlgPath = "column_common_alg_path";//资源通用算法文件路径
    protected static final String unzipPath = "unzip_path";//解压路径
    protected static final String picList = "pic_list";//图片列表
    private static final String logTag = "a";
    /**
     * Error result for counts, updates and deletes; it equals the -1 that SQLiteDatabase.insert
     * returns on failure, which insertInGroup compares against.
     */
    private static final int FAILURE = -1;
    /**
     * Every query in this class runs on this handle, and nothing in this class closes it.
     */
    private final SQLiteDatabase database;
    /**
     * Cached items per group, newest first because putCachedItem adds at index 0; null until the
     * first cache write, and reset to null by cacheGroup when a query returns no rows.
     */
    private Map<String, List<T>> cacheByGroup;
    /**
     * One flag for all groups: set true after a whole group list is stored, false after any item
     * or group is removed; getGroup serves from the cache only while it is true.
     */
    private boolean cacheValid = false;

    /**
     * primaryIdColumn names the same column as idColumn.
     */
    protected static final String primaryIdColumn = "id";
    protected static final String rowIdColumn = "_id";
    //sql key
    protected static final String createTableClause = " CREATE TABLE IF NOT EXISTS ";
    /**
     * SQL fragments for subclasses' createTableSql; each is padded with spaces so they can be
     * joined by plain concatenation.
     */
    protected static final String autoIncrementPrimaryKeySql = " INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT ";
    protected static final String openParenSql = " ( ";
    protected static final String closeParenSql = " ) ";
    protected static final String commaSql = " , ";
    protected static final String textType = " TEXT ";
    protected static final String textPrimaryKeyType = " TEXT PRIMARY KEY ";
    protected static final String blobType = " BOLB ";
    protected static final String integerType = " INTEGER ";
    protected static final String andSql = " AND ";
    protected static final String equalsSql = " = ";
    protected static final String arGroupColumn = "ar_group";
    protected static final String nameColumn = "name";
    protected static final String descColumn = "desc";
    protected static final String teamColumn = "team";
    protected static final String sizeColumn = "size";
    protected static final String updateTimeColumn = "update_time";
    protected static final String directionColumn = "direction";
    protected static final String materialColumn = "material";
    protected static final String authorColumn = "author";
    protected static final String expireTimeColumn = "expire_time";
    protected static final String detailLinkColumn = "detail_link";
    protected static final String modelColumn = "model";
    protected static final String funListColumn = "fun_list";

    /**
     * Writes the row built by toValues over every row matching where and args, and returns the
     * number of rows changed, which is 0 when none match; FAILURE comes only from a null values
     * object or a thrown exception.
     */
    private synchronized int updateRow(T t, String where, String[] args) {
        ContentValues values = toValues(t);
        int result = FAILURE;
        if (values != null) {
            try {
                result = database.update(tableName(), values, where, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Builds "id = ? AND ar_group = ?"; callers pass the args in that order, id first and then
     * group.
     */
    private String idAndGroupWhere() {
        return new StringBuilder()
                .append(idColumn).append(equalsSql)
                .append("?")
                .append(andSql)
                .append(arGroupColumn).append(equalsSql)
                .append("?")
                .toString();
    }

    /**
     * Builds "ar_group = ?", bound to a single group argument.
     */
    private String groupWhere() {
        return new StringBuilder()
                .append(arGroupColumn).append(equalsSql)
                .append("?")
                .toString();
    }

    /**
     * Counts the rows of one group, or returns FAILURE if the query fails.
     */
    protected synchronized int countRows(String group) {
        String[] groups = new String[1];
        groups[0] = group;
        return countWhere(groupWhere(), groups);
    }

    @Override
    public T getById(String id, String group) {
        // A cache hit returns a clone, so the caller can change it without altering the cached
        // item; if cloning fails, the lookup falls through to the database.
        if (isCacheEnabled()) {
            //1、先去内存里面取
            T cacheData = findCached(id, group);
            if (cacheData != null) {
                try {
                    cacheData = (T) cacheData.clone();
                    return cacheData;

                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        //2、如果内存里面没有则去数据库取，并且更新缓存中的数据
        T data = queryOne(id, group);
        if (isCacheEnabled() && data != null) {
            putCachedItem(data, group, false);
        }
        return data;
    }

    @Override
    public int countGroup(String group) {
        return countRows(group);
    }

    /**
     * In both branches cacheValid drops to false, so the next getGroup call for any group goes to
     * the database.
     */
    private void removeCachedGroup(String group) {
        if (cacheByGroup != null && cacheByGroup.size() > 0) {
            cacheByGroup.remove(group);
            cacheValid = false;
        } else {
            cacheValid = false;
        }
    }

    /**
     * Linear search by resource id within one group's list; null when the map is empty, the group
     * is absent or no id matches. The cached object itself is returned, not a copy.
     */
    private T findCached(String id, String group) {
        if (cacheByGroup != null && cacheByGroup.size() > 0) {
            List<T> cache = cacheByGroup.get(group);
            if (cache == null) {
                return null;
            }
            for (T t : cache) {
                if (t.getResourceId().equals(id)) {
                    return t;
                }
            }
        }
        return null;
    }

    protected synchronized int deleteById(String id, String group) {
        // The cache entry is dropped before the delete runs, so it is gone whatever the delete
        // returns.
        if (isCacheEnabled()) {
            removeCachedItem(id, group);
        }
        String[] strings = new String[2];
        strings[0] = id;
        strings[1] = group;
        return deleteWhere(idAndGroupWhere(), strings);
    }

    /**
     * Runs select count(*) with the optional selection appended as a where clause. For example,
     * selection "ar_group = ?" with args {"g1"} gives select count(*) from the table where
     * ar_group = ?, whose single row holds the count. Returns 0 if that row or column is missing,
     * and FAILURE if the cursor is null or anything throws; the cursor is closed in every case.
     */
    protected synchronized int countWhere(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("select count(*) from ").append(tableName());
            if (selection != null) {
                builder.append(" where ").append(selection);
            }
            cursor = database.rawQuery(builder.toString(), selectionArgs);
            if (cursor != null) {
                cursor.moveToFirst();
                int count = cursor.getCount();
                int result = 0;
                if (count > 0 && cursor.getColumnCount() > 0) {
                    result = cursor.getInt(0);
                }
                return result;
            }
            return FAILURE;
        } catch (Exception ex) {
            ex.printStackTrace();
            return FAILURE;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * True only when the handle is non-null and still open.
     */
    protected boolean isDatabaseOpen() {
        return database != null && database.isOpen();
    }

    @Override
    public List<T> getGroup(String group) {
        // The cached map is used only while cacheValid is true and the map is non-empty; it then
        // returns whatever list is stored for this group, which is null if that group was never
        // cached.
        if (isCacheEnabled() && cacheValid) {
            if (cacheByGroup != null && cacheByGroup.size() > 0) {
                return cacheByGroup.get(group);
            }
        }
        // queryList yields null, not an empty list, when the group has no rows; with the cache on,
        // that null then clears the whole cache map through cacheGroup.
        List<T> groups = queryGroup(group);
        if (isCacheEnabled()) {
            cacheGroup(groups, group);
        }
        return groups;
    }

    /**
     * Returns the number of rows deleted, or FAILURE if the delete throws.
     */
    protected synchronized int deleteWhere(String selection, String[] selectionArgs) {
        int result = FAILURE;
        try {
            result = database.delete(tableName(), selection, selectionArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the first row matching id and group through fromCursor; returns null when nothing
     * matches or the query throws, and the cursor is closed in every case.
     */
    synchronized T queryOne(String id, String group) {
        Cursor cursor = null;
        try {
            String[] strings = new String[2];
            strings[0] = id;
            strings[1] = group;
            cursor = database.query(tableName(), null, idAndGroupWhere(), strings, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return fromCursor(cursor);
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the first item with this id from the group's list; the loop breaks right after
     * cache.remove, so the for-each iterator is never advanced over the modified list.
     */
    private void removeCachedItem(String id, String group) {
        synchronized (this) {
            if (cacheByGroup != null && cacheByGroup.size() > 0) {
                List<T> cache = cacheByGroup.get(group);
                if (cache != null) {
                    for (T t : cache) {
                        if (t.getResourceId().equals(id)) {
                            cache.remove(t);
                            break;
                        }
                    }
                }
                cacheValid = false;
            } else {
                cacheValid = false;
            }
        }
    }

    /**
     * True even when no row was deleted; false only when the delete throws.
     */
    @Override
    public boolean removeById(String id, String group) {
        return deleteById(id, group) != FAILURE;
    }

    /**
     * Runs the subclass statement on the db argument rather than on the stored handle; returns
     * false if the SQL fails.
     */
    public boolean createTable(SQLiteDatabase db) {
        try {
            db.execSQL(createTableSql());
            return true;
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * JSON helpers for subclasses that store objects in text columns; both delegate to JsonUtils.
     */
    protected String toJson(Object obj) {
        return JsonUtils.toJson(obj);
    }

    protected Object fromJson(String json, Class clazz) {
        return JsonUtils.fromJson(json, clazz);
    }

    /**
     * Returns all rows of a group with no ordering clause, so rows come back in whatever order
     * SQLite returns them.
     */
    protected synchronized List<T> queryGroup(String group) {
        String[] strings = new String[1];
        strings[0] = group;
        return queryList(null, groupWhere(), strings, null, null, null);
    }

    /**
     * Takes the same parameters as SQLiteDatabase.query on this table and skips rows that
     * fromCursor maps to null. Returns null, not an empty list, when no row matches or the query
     * throws.
     */
    protected synchronized List<T> queryList(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        Cursor cursor = null;
        List<T> list = null;
        try {

            cursor = database.query(tableName(), columns, selection, selectionArgs, groupBy, having, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                list = new ArrayList<>();
                do {
                    T t = fromCursor(cursor);
                    if (t != null) {
                        list.add(t);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            list = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    @Override
    public boolean removeFromGroup(T t, String group) {
        // Only the item's resource id is used; the other fields of t play no part.
        return removeById(t.getResourceId(), group);
    }

    @Override
    public boolean removeGroup(String group) {
        // The group's cache entry is dropped first, then its rows are deleted; the result is true
        // unless the delete fails.
        if (isCacheEnabled()) {
            removeCachedGroup(group);
        }
        boolean result = false;
        try {
            String[] where = new String[1];
            where[0] = group;
            int r = deleteWhere(groupWhere(), where);
            result = r != FAILURE;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean clearAll() {
        try {
            // Deletes every row in every group and leaves the in-memory cache unchanged.
            database.execSQL("delete from " + tableName());
            return true;
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }

    }

    @Override
    public boolean save(T t, String group) {
        // The resource id is the row key, so an item without one is logged and rejected; t itself
        // must be non-null.
        if (TextUtils.isEmpty(t.getResourceId())) {
            Logger.error(logTag, "insert db normal event data must hava pid");
            return false;
        }
        // Works as an upsert: an existing row for this id and group, found through the cache or
        // the database, means update, otherwise insert. For example, saving id "r1" to group "g1"
        // twice inserts once, then updates that row.
        if (getById(t.getResourceId(), group) != null) {
            return updateInGroup(t, t.getResourceId(), group);
        }
        return insertInGroup(t, group);
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    /**
     * Puts item at the head of the group's list, creating the map and list as needed. With
     * withVersion false, an existing entry with the same id is always replaced; with withVersion
     * true, it is replaced only when item.differsFrom the cached one. Returns true when the cache
     * changed and false when an identical entry was kept.
     */
    private synchronized boolean putCachedItem(T item, String group, boolean withVersion) {
        if (cacheByGroup == null) {
            cacheByGroup = new HashMap<>();
        }
        List<T> cache = cacheByGroup.get(group);
        if (cache == null) {
            cache = new ArrayList<>();
            cacheByGroup.put(group, cache);
        }
        for (T t : cache) {
            if (t.getResourceId().equals(item.getResourceId())) {
                if (!withVersion || item.differsFrom(t)) {
                    cache.remove(t);
                    cache.add(0, item);
                    return true;
                }
                return false;
            }
        }
        cache.add(0, item);
        return true;
    }

    /**
     * Replaces the group's list with a copy of dataList and marks the cache valid, even when the
     * list is empty.
     */
    private synchronized void cacheAll(List<T> dataList, String group) {
        if (cacheByGroup == null) {
            cacheByGroup = new HashMap<>();
        }
        List<T> cache = new ArrayList<>(dataList);
        cacheByGroup.put(group, cache);
        cacheValid = true;
    }

    /**
     * Copies a non-empty list in as the group's entry and marks the cache valid; a null or empty
     * list instead discards the map for all groups and invalidates it.
     */
    private void cacheGroup(List<T> list, String group) {
        if (list != null && list.size() > 0) {
            List<T> cache = new ArrayList<>(list);
            if (cacheByGroup == null) {
                cacheByGroup = new HashMap<>();
            }
            cacheByGroup.put(group, cache);
            cacheValid = true;
        } else {
            cacheByGroup = null;
            cacheValid = false;
        }
    }

    @Override
    public synchronized boolean insertInGroup(T t, String group) {
        if (isCacheEnabled()) {
            // The cache gets the item before the insert runs, whatever the insert's result.
            putCachedItem(t, group, false);
        }
        ContentValues values = toValues(t);
        // The group column is set from the argument, replacing any value toValues put there.
        values.put(arGroupColumn, group);
        try {
            long ret = database.insert(tableName(), null, values);
            return ret != FAILURE;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean updateInGroup(T t, String id, String group) {
        if (isCacheEnabled()) {
            // With withVersion true, an unchanged item leaves the cache as it is, and the method
            // returns true without touching the database.
            boolean shouldUpdate = putCachedItem(t, group, true);
            if (!shouldUpdate) {
                return true;
            }
        }
        final String[] whereArgs = new String[2];
        whereArgs[0] = id;
        whereArgs[1] = group;
        // Rows are matched by the id argument, which may differ from t's own resource id; an
        // update that hits no row still returns true.
        int ret = updateRow(t, idAndGroupWhere(), whereArgs);
        return ret != FAILURE;
    }

    @Override
    public boolean insertAll(List<T> list, String group) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        if (isCacheEnabled()) {
            cacheAll(list, group);
        }
        SQLiteDatabase database = this.database;
        try {
            // All inserts share one transaction, and the per-row insert results are not checked;
            // endTransaction in finally rolls everything back unless setTransactionSuccessful was
            // reached.
            database.beginTransaction();
            for (T t : list) {
                ContentValues values = toValues(t);
                values.put(arGroupColumn, group);
                database.insert(tableName(), null, values);
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The handle is kept as given; DbHelper builds the subclass tables with its writable database.
     */
    public BaseTable(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Subclass hooks: tableName names the table, toValues and fromCursor map an item to and from a
     * row, and createTableSql gives the statement that createTable runs.
     */
    protected abstract String tableName();

    protected abstract ContentValues toValues(T t);

    protected abstract T fromCursor(Cursor cursor);

    protected abstract String createTableSql();
}

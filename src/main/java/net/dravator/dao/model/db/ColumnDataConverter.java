/*
 * Lets Room keep a ColumnData object in one TEXT column by writing it as Gson JSON and parsing it
 * back.
 */
package net.dravator.dao.model.db;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import net.dravator.dao.model.entity.column.ColumnData;

public class ColumnDataConverter {
    @TypeConverter
    public static String fromColumnData(ColumnData data) {
        // A null value is stored as the empty string, and toColumnData turns that empty text back
        // into null.
        if (data == null) {
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(data);
    }

    @TypeConverter
    public static ColumnData toColumnData(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, ColumnData.class);
    }
}

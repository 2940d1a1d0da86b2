/*
 * Converts a ColumnThemeInfo to Gson JSON text for a Room column and back, building a fresh Gson
 * on every call.
 */
package net.dravator.dao.model.db;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import net.dravator.dao.model.entity.response.ColumnThemeInfo;

public class ColumnThemeInfoConverter {
    @TypeConverter
    public static String fromColumnThemeInfo(ColumnThemeInfo data) {
        if (data == null) {
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(data);
    }

    @TypeConverter
    public static ColumnThemeInfo toColumnThemeInfo(String json) {
        // Null and empty text both read back as null, which mirrors the empty string written for a
        // null value.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, ColumnThemeInfo.class);
    }
}

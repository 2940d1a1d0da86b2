/*
 * Serialises a MediaData to Gson JSON for a Room TEXT column and parses it back, storing null as
 * the empty string and reading empty text as null.
 */
package net.dravator.dao.model.db;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import net.dravator.dao.model.entity.response.MediaData;

public class MediaDataConverter {
    @TypeConverter
    public static String fromMediaData(MediaData data) {
        if (data == null) {
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(data);
    }

    @TypeConverter
    public static MediaData toMediaData(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, MediaData.class);
    }
}

/*
 * Turns a list of PhotoData into Gson JSON text for Room and back. Its methods are not static, so
 * it uses one Gson held by the converter instance.
 */
package net.dravator.dao.model.db;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import net.dravator.dao.model.entity.news.PhotoData;

public class PhotoListConverter {
    private Gson gson = new Gson();

    @TypeConverter
    public String fromPhotoList(List<PhotoData> data) {
        // Only null becomes the empty string. An empty list is written as [] and reads back as an
        // empty list, while empty text reads back as null.
        if (data == null) {
            return "";
        }
        return gson.toJson(data);
    }

    @TypeConverter
    public List<PhotoData> toPhotoList(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        Type dataType = new TypeToken<List<PhotoData>>() {
        }.getType();
        return gson.fromJson(jsonData, dataType);
    }
}

/*
 * Maps a list of strings to a JSON array string for Room and back, so a null list and an empty
 * list both come back as an empty list.
 */
package net.dravator.dao.model.db;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ImageListConverter {

    @TypeConverter
    public static List<String> toImageList(String images) {
        if (!TextUtils.isEmpty(images)) {
            // The anonymous subclass captures List<String> as a runtime Type, which a plain class
            // literal cannot express.
            Type imageType = new TypeToken<List<String>>() {
            }.getType();
            return new Gson().fromJson(images, imageType);
        } else {
            return new ArrayList<>();
        }
    }

    @TypeConverter
    public static String fromImageList(List<String> listImg) {
        if (listImg == null || listImg.isEmpty()) {
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(listImg);
    }
}

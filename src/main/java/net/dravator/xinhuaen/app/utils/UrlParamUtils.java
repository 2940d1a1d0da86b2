/*
 * Turns an object into a flat String map by a Gson round trip, and URL-encodes map values in place
 * for use as query parameters.
 */
package net.dravator.xinhuaen.app.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class UrlParamUtils {

    /**
     * Serializes to JSON and parses it back as Map<String, String>. Gson reads numbers and
     * booleans as strings (an int field 3 becomes "3") and skips null fields by default.
     */
    public static Map<String, String> toStringMap(Object object) {
        Map<String, String> map = null;
        Gson gson = new Gson();
        String jsonStr = gson.toJson(object);
        map = gson.fromJson(jsonStr, new TypeToken<Map<String, String>>() {
        }.getType());
        return map;
    }

    public static void encodeValues(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        Set<String> keySet = map.keySet();
        // Replacing the value of an existing key does not change the map's structure, so writing
        // during this key iteration is allowed.
        for (String key : keySet) {
            // Null and empty values are left as they are.
            if (map.get(key) != null && !"".equals(map.get(key))) {
                try {
                    // URLEncoder turns a space into "+" and "&" into "%26", so "a b&c" becomes
                    // "a+b%26c".
                    String newValue = URLEncoder.encode(map.get(key), "utf-8");
                    map.put(key, newValue);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}

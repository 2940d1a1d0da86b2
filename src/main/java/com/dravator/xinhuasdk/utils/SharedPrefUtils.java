/*
 * Stores key-value pairs in one private preferences file reached through the application context,
 * so every caller shares the same keys whatever Context it passes. Writes use apply, which updates
 * memory at once and writes to disk in the background. Objects are turned into bytes with Java
 * serialization, Base64 encoded without line breaks and kept as an ordinary string under their
 * key, and getObject reverses these steps. Many methods are plain aliases of a getter or setter.
 */
package com.dravator.xinhuasdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <br> ClassName:   SharedPrefUtils
 * <br> Description: SharedPreferences 存取工具。所有键都存放在同一个文件 {@link #FILE_NAME} 中；
 * 对象以 Java 序列化后的 Base64 文本保存。
 */
public class SharedPrefUtils {

    public static final String FILE_NAME = "share_data";

    private static SharedPreferences prefs(Context context) {
        // Within a process, getSharedPreferences returns the same preferences object for one file
        // name, so each call reaches the same data.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key yields an empty string here; getObject passes null instead so it can tell
        // a missing key apart.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        // Reading a key that was stored with another type, such as an int, throws
        // ClassCastException from SharedPreferences.
        return prefs(context).getString(key, defValue);
    }

    public static String getStringOrDefault(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String getStringWithDefault(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String getStringSF(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static void setStringSF(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0L);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * 保存可序列化对象；null 时移除该键。对象无法序列化时不写入。
     */
    public static void putObject(Context context, String key, Object value) {
        if (value == null) {
            // Storing null removes the key, so a later getObject returns null.
            remove(context, key);
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // writeObject needs the object and everything it references to be Serializable;
            // otherwise the exception is caught below and the previous value under the key stays.
            oos.writeObject(value);
            oos.close();
            // NO_WRAP keeps the text on one line; getObject decodes with the same flag.
            putString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取 putObject 保存的对象；不存在或无法还原时返回 null。
     */
    public static Object getObject(Context context, String key) {
        String data = getString(context, key, null);
        // An empty string also means nothing is stored, as with a key cleared by putString.
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            // A value that did not come from putObject, such as plain text under the same key,
            // fails to decode or to read and ends in null through the catch.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
            try {
                // The result is returned before the finally block closes the stream; callers cast
                // it to the type they stored.
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveObject(Context context, String key, Object value) {
        putObject(context, key, value);
    }

    public static Object readObject(Context context, String key) {
        return getObject(context, key);
    }
}

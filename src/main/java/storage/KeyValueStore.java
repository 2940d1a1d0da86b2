/*
 * Key-value storage contract. It needs init with the Application before use, puts and gets
 * primitives and strings by key with caller-given fallbacks, removes or clears entries, and stores
 * arbitrary objects and lists.
 */
package storage;

import android.app.Application;

import java.lang.reflect.Type;
import java.util.List;

public interface KeyValueStore {
    void init(Application application);

    /**
     * Interface fields are implicitly public static final, so KEY is a shared constant visible to
     * every implementer and caller.
     */
    String KEY = "YOUR_STORAGE_KEY";

    /**
     * 存储字符串
     */
    void putString(String key, String value);

    /**
     * 存储int值
     */
    void putInt(String key, int value);

    /**
     * 存储float值
     */
    void putFloat(String key, float value);

    /**
     * 存储boolean值
     */
    void putBoolean(String key, boolean value);

    /**
     * 存储long值
     */
    void putLong(String key, long value);

    /**
     * 获取字符串
     */
    String getString(String key, String defaultString);

    /**
     * 获取int值
     */
    int getInt(String key, int defaultInt);

    /**
     * 获取float值
     */
    float getFloat(String key, float defaultFloat);

    /**
     * 获取boolean值
     */
    boolean getBoolean(String key, boolean defaultBoolean);

    /**
     * 获取long值
     */
    long getLong(String key, long defaultLong);

    /**
     * 移除指定key的值
     */
    void remove(String key);

    /**
     * 清空所有值
     */
    void clear();

    void putObject(String key, Object object);

    <T> T getObject(String key, Class<T> itemClass);

    <T> List<T> getList(String key, Type listType);

    void putList(String key, List<?> listOfAny);
}

/*
 * In-memory cache of DownloadResource items per group, following the same rules as the cache
 * inside BaseTable: lists are newest first, one cacheValid flag covers all groups, and removals
 * clear it. A lookup that returns null means the item is not cached, so the caller goes to the
 * database instead. putCachedItem reports whether a database write is needed. Of the mutating
 * methods, only removeCachedItem, putGroup and putCachedItem are synchronized.
 */
package com.netease.insightar.core.db;

import com.netease.insightar.core.resource.DownloadResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupCache<T extends DownloadResource> {


    protected Map<String, List<T>> cacheByGroup;
    protected boolean cacheValid = false;

    T findCached(String id, String group) {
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

    /**
     * Returns null while the cache is invalid or empty; otherwise it returns the stored list
     * itself, not a copy, or null for a group that is not cached.
     */
    List<T> getGroup(String group) {
        if (!cacheValid) {
            return null;
        }

        if (cacheByGroup != null && cacheByGroup.size() > 0) {
            return cacheByGroup.get(group);
        }
        return null;
    }

    void removeCachedGroup(String group) {
        if (cacheByGroup != null && cacheByGroup.size() > 0) {
            cacheByGroup.remove(group);
            cacheValid = false;
        } else {
            cacheValid = false;
        }
    }

    /**
     * Breaking right after remove keeps the for-each loop from advancing over the changed list;
     * the flag is cleared even when no item matched.
     */
    synchronized void removeCachedItem(String id, String group) {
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

    /**
     * Unlike cacheGroup, this stores a copy even of an empty list and still marks the cache valid.
     */
    synchronized void putGroup(List<T> dataList, String group) {
        if (cacheByGroup == null) {
            cacheByGroup = new HashMap<>();
        }
        List<T> cache = new ArrayList<>(dataList);
        cacheByGroup.put(group, cache);
        cacheValid = true;
    }

    /**
     * An empty or null list discards the map for every group, not just groupId.
     */
    void cacheGroup(List<T> list, String groupId) {
        if (list != null && list.size() > 0) {
            List<T> cacheList = new ArrayList<>(list);
            if (cacheByGroup == null) {
                cacheByGroup = new HashMap<>();
            }
            cacheByGroup.put(groupId, cacheList);
            cacheValid = true;
        } else {
            cacheByGroup = null;
            cacheValid = false;
        }

    }

    /**
     * @param item        item
     * @param withVersion 是否与已缓存的数据比较差异
     * @return true表示应该存入数据库
     */
    synchronized boolean putCachedItem(T item, String group, boolean withVersion) {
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
                // Example: with withVersion true and an item that differsFrom reports as
                // unchanged, the entry stays and false is returned, so no write is needed; an item
                // with a new id is added at the head and yields true.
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
}

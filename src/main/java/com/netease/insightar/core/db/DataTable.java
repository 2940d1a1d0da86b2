/*
 * Contract for group-scoped storage of DownloadResource items keyed by resource id, implemented by
 * BaseTable; every operation takes the group name along with the item or id.
 */
package com.netease.insightar.core.db;

import com.netease.insightar.core.resource.DownloadResource;

import java.util.List;

public interface DataTable<T extends DownloadResource> {

    boolean insertInGroup(T t, String group);

    boolean updateInGroup(T t, String id, String group);

    boolean insertAll(List<T> list, String group);

    boolean save(T t, String group);

    boolean removeFromGroup(T t, String group);

    boolean removeGroup(String group);

    boolean removeById(String id, String group);

    T getById(String id, String group);

    List<T> getGroup(String group);

    boolean clearAll();

    int countGroup(String group);

    /**
     * Reports whether the implementation keeps an in-memory copy of rows.
     */
    boolean isCacheEnabled();
}

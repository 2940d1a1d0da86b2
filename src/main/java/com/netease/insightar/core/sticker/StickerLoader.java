/*
 * Loads the sticker list and keeps each sticker's package files in step with a local sticker table
 * keyed by the app's cache key. A load starts at stopDownload, which logs in and then either reads
 * the table alone when the device is offline or requests the list from the server. The server
 * list, or the table contents if the request fails, is merged and cached, then posted through
 * newMessageWithObject as a what-2 result; failures go out as what 1. Table reads and writes run
 * on the db executor, so the result callbacks, the merge and the per-sticker checks in
 * findPackageResource run on that thread. findPackageResource decides for each sticker whether to
 * reuse its files, unzip them or download them again.
 */
package com.netease.insightar.core.sticker;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.netease.insightar.commonbase.device.FileUtils;
import com.netease.insightar.commonbase.device.NetworkUtils2;
import com.netease.insightar.commonbase.device.executor.ExecutorConfig;
import com.netease.insightar.commonbase.device.executor.TaskExecutor;
import com.netease.insightar.commonbase.device.statistics.EventTracker;
import com.netease.insightar.commonbase.callback.ResultListener;
import com.netease.insightar.core.cache.database.StickerDataTable;
import com.netease.insightar.core.resource.BaseResourceManager;
import com.netease.insightar.core.resource.DownloadResource;
import com.netease.insightar.core.resource.data.entity.NormalEventData;
import com.netease.insightar.core.resource.data.entity.StickerData;
import com.netease.insightar.core.resource.data.request.RequestParams;
import com.netease.insightar.core.resource.network.CacheRequest;
import com.netease.insightar.core.resource.network.NetworkResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StickerLoader extends BaseResourceManager<NormalEventData> {

    private static final String TAG = "b";

    /**
     * May be null, in which case createResource, findPackageResource, fetchResource, cacheList and
     * readCache fall back to null or skip their table work.
     */
    private StickerDataTable          cache;

    /**
     * Handles the list request sent by requestData; both branches first read the table on the db
     * executor, so the work inside runs on that thread.
     */
    private ResultListener responseCallback = new ResultListener() {
        @Override
        public void onError(NetworkResponse response, int errorCode, String errorMsg) {
            // On a failed request the cached list is shown instead, and it is still posted as a
            // what-2 result even when it is null or empty.
            loadInBackground(new ResultCallback<List<StickerData>>() {
                @Override
                public void onResult(List<StickerData> cachePackList) {
                    // Resets stickers whose files are missing, or that need a network the device
                    // lacks, before they are shown.
                    prepareItems(cachePackList);
                    newMessageWithObject(2,
                            new NetworkResult(cachePackList, null)).sendToTarget();
                }
            });
        }

        @Override
        public void onSuccess(NetworkResponse response, Object data) {
            final List<StickerData> fetched = toList(data);
            loadInBackground(new ResultCallback<List<StickerData>>() {
                @Override
                public void onResult(List<StickerData> cachePackList) {
                    // Example: the server returns A at version 2 and the table holds A at version
                    // 1 with files; the merged A carries version 2 metadata with fresh download
                    // state, so it is downloaded again.
                    List<StickerData> result = mergeItems(fetched, cachePackList);
                    if (result != null && !result.isEmpty()) {
                        // Only the first merged item is marked selected, and the merged order
                        // follows the server list.
                        result.get(0).markSelected();
                        newMessageWithObject(2,
                                new NetworkResult(result, null)).sendToTarget();
                        // When online, every item goes through findPackageResource, which may
                        // start downloads; when offline, only auto-download items are checked.
                        if (isNetworkConnected()) {
                            processAll(result);
                        } else {
                            for (StickerData item : result) {
                                if (item.isAutoDownload()) {
                                    findPackageResource(item);
                                }
                            }
                        }
                    } else {
                        // When both sources are empty, a what-2 result with a null list is posted
                        // instead of an error.
                        newMessageWithObject(2, new NetworkResult(null, null)).sendToTarget();
                    }
                }
            });
        }
    };

    public StickerLoader(Context context) {
        super(context);
        cache = databaseManager.getStickerTable();
    }

    /**
     * One timestamp is shared by the request parameters and the CacheRequest, so both carry the
     * same time.
     */
    protected CacheRequest buildRequest() {
        long _timeStamp = System.currentTimeMillis();
        return new CacheRequest(
                RequestParams.create(
                        context,
                        _timeStamp,
                        appSettings.isPrivate(),
                        appSettings.getAppKey(),
                        appSettings.getAppSecret()
                ), _timeStamp);
    }

    /**
     * Copies only descriptive fields and marks the copy downloadable; paths and download and unzip
     * state stay at StickerData defaults, so mergeItems restores them explicitly when cached files
     * may be reused.
     */
    private StickerData copyItem(StickerData item) {
        StickerData ret = new StickerData();
        ret.setDownloadable(true);
        ret.setProductIdValue(Integer.valueOf(item.getProductId()));
        ret.setTitle(item.getTitle());
        ret.setName(item.getName());
        ret.setIconUrl(item.getIconUrl());
        ret.setDescription(item.getDescription());
        ret.setDownloadUrl(item.getDownloadUrl());
        ret.setMd5(item.getMd5());
        ret.setFileSize(item.getFileSize());
        ret.setType(item.getType());
        ret.setCategory(item.getCategory());
        ret.setCreateTime(item.getCreateTime());
        ret.setUpdateTime(item.getUpdateTime());
        ret.setVersion(item.getVersion());
        ret.setExtra(item.getExtra());
        ret.setSceneType(item.getSceneType());
        return ret;
    }

    @Override
    protected DownloadResource createResource(String id) {
        // Queries on the calling thread and returns null when there is no table.
        return cache == null ? null : (StickerData) cache.query(id, appSettings.getCacheKey());
    }

    /**
     * Decides per sticker from its stored row. With no row, or with a changed resource, the row is
     * saved and a download starts. If the downloaded file is intact, a what-6 download event is
     * posted, followed by either a what-7 unzip event or an unzip. In every other case the sticker
     * is downloaded again.
     */
    protected void findPackageResource(final NormalEventData resource) {
        final StickerData data = cache == null
                ? null
                : (StickerData) cache.query(resource.getId(),
                appSettings.getCacheKey());
        if (data == null) {
            //第一次请求该资源
            updateResource(resource, true);
            reportDownload(resource);
        } else {
            // The files to delete are taken from the stored row, because it records where the old
            // version was written.
            if (isResourceChanged(data, resource)) {
                //资源version号发生了变化，这个时候要即使清理原有资源文件
                FileUtils.delete(data.getUnzipPath());
                FileUtils.delete(data.getDownloadPath());
                updateResource(resource, true);
                reportDownload(resource);
            } else {
                if (data.isDownloaded() && !TextUtils.isEmpty(data.getDownloadPath()) && FileUtils.exists(data.getDownloadPath())) {//证明资源最小完整包已存在

                    // The download event is posted before any unzip, so receivers see it ahead of
                    // the unzip event.
                    newMessageWithObject(6, new DownloadEvent(resource.getId(), null)).sendToTarget();

                    if (data.isUnzipped()) {//已解压
                        // An already unzipped package is saved again with a broadcast, and the
                        // stored unzip path is reported.
                        updateResource(resource, true);
                        newMessageWithObject(7, new UnzipEvent(data.getId(), data.getUnzipPath(), null)).sendToTarget();
                    } else {
                        // The archive is unzipped into the folder that already holds it.
                        String zipDir = FileUtils.getFolderPath(data.getDownloadPath());

                        unzipResource(resource, data.getId(), data.getDownloadPath(), zipDir, null);
                    }
                } else {
                    updateResource(resource, true);
                    reportDownload(resource);
                }
            }
        }
    }

    private void processAll(List<StickerData> items) {
        for (NormalEventData item : items) {
            findPackageResource(item);
        }
    }

    /**
     * Unzipped state is checked before downloaded state, so an unzipped item is ready only if its
     * unzip path exists, whatever the state of the archive.
     */
    private boolean isFileReady(NormalEventData item) {
        String path;
        if (item.isUnzipped()) {
            path = item.getUnzipPath();
        } else if (item.isDownloaded()) {
            path = item.getDownloadPath();
        } else {
            return false;
        }
        return FileUtils.exists(path);
    }

    /**
     * Marks the row for id as downloaded under the current cache key.
     */
    public void reportDownloadSuccess(String id) {
        cache.markDownloaded(id, appSettings.getCacheKey());
    }

    /**
     * Records a sticker_download event for the product, then hands the resource to the inherited
     * downloadResource.
     */
    protected void reportDownload(final NormalEventData resource) {
        EventTracker.trackEvent(resource.getProductId(), "sticker_download", "sticker");
        downloadResource(resource);
    }

    /**
     * Returns null rather than an empty list for null or empty input; mergeItems then caches and
     * returns that null.
     */
    private List<StickerData> copyList(List<StickerData> packs) {
        if (packs == null || packs.isEmpty()) {
            return null;
        }
        List<StickerData> ret = new ArrayList<>();
        for (StickerData pack : packs) {
            ret.add(copyItem(pack));
        }
        return ret;
    }

    /**
     * Edits the items in place. An item keeps its state only if its files exist and either the
     * network is up or it is marked offline-available. All others get unzip and download state 0,
     * become downloadable and are saved without a broadcast.
     */
    private void prepareItems(List<StickerData> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (StickerData item : items) {
            if (isFileReady(item) && (NetworkUtils2.isNetworkAvailable(context) || item.isOfflineAvailable())) {
                continue;
            }
            item.setUnzipState(0);
            item.setDownloadState(0);
            item.setDownloadable(true);
            updateResource(item, false);
        }
    }

    /**
     * Expects the response data to be a StickerData array; the returned list is fixed-size and
     * backed by that array.
     */
    protected List<StickerData> toList(Object packs) {
        if (packs == null) {
            return null;
        } else {
            return Arrays.asList((StickerData[]) packs);
        }
    }

    /**
     * The returned order follows the network list, and cached stickers missing from the server
     * list are not returned but stay in the table.
     */
    private List<StickerData> mergeItems(List<StickerData> fromNetwork, List<StickerData> fromCache) {
        if (fromCache == null || fromCache.isEmpty()) {
            // With an empty table, the network list is copied and stored; if the network list is
            // empty too, null is passed to cacheList and returned.
            List<StickerData> ret = copyList(fromNetwork);
            cacheList(ret);
            return ret;
        } else if (fromNetwork == null || fromNetwork.isEmpty()) {
            // With no server items, the cached rows are returned as they are, without copying them
            // or rewriting the table.
            return fromCache;
        } else {
            List<StickerData> ret = new ArrayList<>(fromNetwork.size());
            boolean found = false;

            for (StickerData item : fromNetwork) {
                // Each cache row with a matching product id adds its own copy, so duplicate ids in
                // the table produce duplicate entries in the result.
                found = false;
                for (StickerData cacheItem : fromCache) {
                    if (!cacheItem.getProductId().equals(item.getProductId())) {
                        continue;
                    } else {
                        //我们认为只有当前请求服务器版本备份版本相等的时候，我们才可以获取到缓存的资源
                        //否则，直接下载最新的资源文件即可.
                        found = true;
                        StickerData sticker = copyItem(item);
                        // Cached paths and state are carried over only when versions match and the
                        // cached files are ready or the item auto-downloads; otherwise the copy
                        // keeps fresh state and will be downloaded again.
                        if (cacheItem.getVersion() == item.getVersion() && (isFileReady(cacheItem) || cacheItem.isAutoDownload())) {
                            sticker.setDownloadPath(cacheItem.getDownloadPath());
                            sticker.setDownloadProgress(cacheItem.getDownloadProgress());
                            sticker.setDownloadState(cacheItem.getDownloadState());
                            sticker.setUnzipPath(cacheItem.getUnzipPath());
                            sticker.setUnzipState(cacheItem.getUnzipState());
                            sticker.setDownloadable(cacheItem.isDownloadable());
                        }
                        ret.add(sticker);
                    }
                }
                if (!found) {
                    ret.add(copyItem(item));
                }
            }

            // The table is rewritten with merged, cached and network items together. Which of
            // these collapse as duplicates depends on StickerData's equals and hashCode, and the
            // set does not keep list order.
            Set<StickerData> set = new HashSet<>();
            set.addAll(ret);
            set.addAll(fromCache);
            set.addAll(fromNetwork);
            cacheList(new ArrayList<>(set));
            return ret;
        }
    }

    protected void fetch(String... params) {
        // The list is loaded only after a successful login.
        login(new LoginCallback() {
            @Override
            public void onSuccess() {
                loadData();
            }

            @Override
            public void onFailure(int code, String msg) {
                // When the device is offline, the login error is replaced with code -101 and a
                // network-error message asking the user to retry.
                if (!NetworkUtils2.isNetworkAvailable(context)) {
                    msg = "网络异常，请重试";
                    code = -101;
                }
                Message msgPack = StickerLoader.this.newMessageWithObject(1, new NetworkError(code, msg, null));
                msgPack.sendToTarget();
            }
        });
    }

    /**
     * Reads the whole table on the db executor and calls back on that same thread, passing null
     * when there is no table.
     */
    private void loadInBackground(final ResultCallback<List<StickerData>> callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<StickerData> items = readCache();
                callback.onResult(items);
            }
        }, ExecutorConfig.db);
    }

    private void loadData() {
        // When offline, only the table is used; unlike the failed-request path, an empty table is
        // reported as a what-1 error with code -101.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            loadInBackground(new ResultCallback<List<StickerData>>() {
                @Override
                public void onResult(List<StickerData> cachePackList) {//从本地数据库读取数据
                    Message msg;
                    if (cachePackList != null && !cachePackList.isEmpty()) {
                        prepareItems(cachePackList);
                        msg = newMessageWithObject(2, new NetworkResult(cachePackList, null));
                    } else {
                        msg = newMessageWithObject(1, new NetworkError(-101, "网络异常，请重试", null));
                    }
                    msg.sendToTarget();
                }
            });
        } else {
            requestData();
        }
    }

    private void requestData() {
        buildRequest().send(responseCallback);
    }

    public void download(StickerData sticker) {
        // Runs the same reuse-or-download check for one sticker, synchronously on the caller's
        // thread.
        findPackageResource(sticker);
    }

    @Override
    protected void updateResource(DownloadResource resource, boolean shouldBroadCast) {
        // shouldBroadCast is passed straight through: prepareItems saves silently, while
        // findPackageResource always broadcasts.
        saveResource(cache, resource, shouldBroadCast);
    }

    @Override
    protected void fetchResource(final String id, final ResultCallback<NormalEventData> callback) {
        // Without a table the callback receives null at once on the caller's thread; otherwise it
        // runs later on the db executor.
        if (cache == null) {
            callback.onResult(null);
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResult(cache.query(id, appSettings.getCacheKey()));
            }
        }, ExecutorConfig.db);
    }

    /**
     * Replaces every row under the current cache key by clearing and then inserting, later on the
     * db executor, so callers return before the write finishes.
     */
    private void cacheList(final List<StickerData> list) {
        if (cache == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                cache.clear(appSettings.getCacheKey());
                cache.insertAll(list, appSettings.getCacheKey());
            }
        }, ExecutorConfig.db);
    }

    @Override
    public void stopDownload(String... params) {
        // Starts the full list load through login; params are handed to fetch, which does not read
        // them.
        fetch(params);
    }

    private List<StickerData> readCache() {
        return cache == null ? null : cache.queryAll(appSettings.getCacheKey());
    }
}

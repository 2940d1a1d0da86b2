/*
 * Base for managers that fetch AR resources, download their archives through AiDownloadManager,
 * unzip them on the database executor and persist their state, with every client callback
 * delivered on the main thread. A download starts in startDownload2, which registers a
 * DownloadListener under the download id. When that listener completes, it reloads the record
 * through the subclass's fetchResource, saves it and hands it to UnzipTask. Background work and
 * listeners never call the client directly: they post Message objects to the main-looper handler,
 * and dispatchMessage routes each one by its what code to the callback set by setCallbacks.
 */
package com.netease.insightar.core.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.netease.ai.aifiledownloaderutils.AiDownloadManager;
import com.netease.ai.aifiledownloaderutils.AiFileDownloadListener;
import com.netease.insightar.R;
import com.netease.insightar.callback.OnArInsightDataDownloadCallback;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.callback.OnArInsightResourceDecompressCallback;
import com.netease.insightar.commonbase.device.executor.ExecutorConfig;
import com.netease.insightar.commonbase.device.executor.TaskExecutor;
import com.netease.insightar.commonbase.device.analytics.EventTracker;
import com.netease.insightar.commonbase.callback.ResultListener;
import com.netease.insightar.commonbase.device.DeviceUtils2;
import com.netease.insightar.commonbase.device.FileUtils;
import com.netease.insightar.commonbase.device.Logger;
import com.netease.insightar.commonbase.device.NetworkUtils2;
import com.netease.insightar.core.algorithm.ArSdkConfig;
import com.netease.insightar.core.resource.api.request.DeviceInfo;
import com.netease.insightar.core.resource.api.request.DownloadRequest;
import com.netease.insightar.core.resource.api.request.LoginRequestBody;
import com.netease.insightar.core.resource.api.response.LoginResponse;
import com.netease.insightar.core.resource.api.response.MaterialData;
import com.netease.insightar.core.resource.api.response.NormalEventData;
import com.netease.insightar.core.resource.network.NetworkRequest2;
import com.netease.insightar.core.resource.network.NetworkResponse;
import com.netease.insightar.core.db.DataTable;
import com.netease.insightar.core.db.DatabaseManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provide download service
 * 资源管理器：
 * 1. 资源的获取：从服务端获取以及从本地db获取
 * 2. 资源的状态管理：
 *      1. 资源下载状态管理：未下载、下载等待、下载中、下载暂停、下载失败、下载完成
 *      2. 资源解压状态管理：未解压、解压中、解压失败、解压完成
 * 3. 资源的管理：下载资源、解压资源
 */
public abstract class BaseResourceManager<T extends DownloadResource> extends BaseManager {

    private static final String TAG = "b";

    /**
     * Material type codes matched against MaterialData.getType(); the package code also becomes
     * the last folder of a download's target directory, so a package archive lands under
     * ".../<downloadId>/20".
     */
    protected static final int RESOURCE_TYPE_PACKAGE        = 20;
    protected static final int RESOURCE_TYPE_MODEL          = 20001;
    protected static final int RESOURCE_TYPE_EXTRA          = 21;


    /**
     * Download id that reportDownloadSuccess compares as a string, "11111111", to report
     * cloud-package analytics under a fixed name instead of the id.
     */
    protected static final int CLOUD_PACKAGE_ID = 11111111;//本地为云服务下载的压缩包生成的标识
    protected static final int PACKAGE_ID       = 11111112;

    protected final Context context;

    /**
     * Client callbacks; each dispatch method returns early while its callback is null, so events
     * posted before setCallbacks or after release are silently dropped.
     */
    protected OnArInsightResourceDecompressCallback unzipCallback;
    protected OnArInsightDataDownloadCallback downloadCallback;
    protected OnArInsightNetworkDataObtainCallback networkCallback;

    protected ArSdkConfig appSettings;
    protected DatabaseManager cacheManager;
    /**
     * Bound to the main looper, so every message built by the newMessage helpers is handled, and
     * every client callback runs, on the UI thread.
     */
    public MainThreadHandler handler;

    /**
     * Keyed by download id; release walks it to detach each listener from AiDownloadManager.
     */
    private HashMap<String, DownloadListener> downloadListeners;

    /**
     * Message payload for download events; resourceId carries the download id, and dispatch uses
     * the manager's downloadCallback rather than the callback field here.
     */
    public static class DownloadEvent {
        public String resourceId;
        public OnArInsightDataDownloadCallback callback;
        public int progress;
        public int errorCode;
        public String errorMessage;

        public DownloadEvent(String resourceId) {
            this.resourceId = resourceId;
        }

        public DownloadEvent(String resourceId, OnArInsightDataDownloadCallback callback) {
            this.callback = callback;
            this.resourceId = resourceId;
        }

        public DownloadEvent(String resourceId, int progress, OnArInsightDataDownloadCallback callback) {
            this.callback = callback;
            this.progress = progress;
            this.resourceId = resourceId;
        }
    }

    /**
     * Payload for MSG_NETWORK_SUCCESS; dispatchNetworkSuccess passes only data to the manager's
     * networkCallback.
     */
    public static class NetworkResult {
        public Object data;
        public OnArInsightNetworkDataObtainCallback callback;

        public NetworkResult(Object data, OnArInsightNetworkDataObtainCallback callback) {
            this.data = data;
            this.callback = callback;
        }
    }

    /**
     * Payload for MSG_NETWORK_ERROR; dispatchNetworkError forwards code and message to the
     * manager's networkCallback.
     */
    public class NetworkError {
        public int code;
        public String message;
        public OnArInsightNetworkDataObtainCallback callback;

        public NetworkError(int code, String message, OnArInsightNetworkDataObtainCallback callback) {
            this.code = code;
            this.message = message;
            this.callback = callback;
        }

        @Override
        public String toString() {
            String result = "";
            result += "code: " + code;
            result += " msg: " + message;

            return result;
        }
    }

    /**
     * Payload for unzip messages; a null archivePath on MSG_UNZIP_END is how the unzip failure
     * path reports itself.
     */
    public static class UnzipEvent {
        public String resourceId;
        public OnArInsightResourceDecompressCallback callback;
        public String archivePath;


        public UnzipEvent(String resourceId, OnArInsightResourceDecompressCallback callback) {
            this.callback = callback;
            this.resourceId = resourceId;
        }

        public UnzipEvent(String resourceId, String archivePath, OnArInsightResourceDecompressCallback callback) {
            this.callback = callback;
            this.archivePath = archivePath;
            this.resourceId = resourceId;
        }
    }

    /**
     * Background unzip job that skips work already done, posts start and end messages, swaps the
     * record's local path to the unpacked folder and persists the result.
     */
    private static class UnzipTask implements Runnable {
        /**
         * Held weakly so a queued task does not keep a released manager alive; run returns
         * immediately if it has been collected.
         */
        private WeakReference<BaseResourceManager> managerRef;
        private String zipPath;
        private String targetDir;
        private DownloadResource resource;
        private String resourceId;
        private OnArInsightResourceDecompressCallback callback;

        UnzipTask(BaseResourceManager manager, DownloadResource resource, String resourceId, String zipPath, String targetDir, OnArInsightResourceDecompressCallback callback) {
            this.managerRef = new WeakReference<>(manager);
            this.resource = resource;
            this.resourceId = resourceId;
            this.targetDir = targetDir;
            this.zipPath = zipPath;
            this.callback = callback;
        }
        @Override
        public void run() {
            BaseResourceManager manager = managerRef.get();
            if (manager == null) {
                return;
            }

            try {
                // Reloads the stored record by id, so the skip check below uses persisted state
                // rather than the passed-in instance.
                DownloadResource resource = manager.createResource(this.resource.getResourceId());
                //已经解压过
                if (resource != null && resource.getUnzipState() == DownloadResource.STATE_DONE && FileUtils.exists(resource.getLocalPath())) {
                    //定义第二个参数url为解压后目录= 压缩包地址 - .zip
                    manager.newMessageWithObject(MSG_UNZIP_END, new UnzipEvent(this.resourceId, resource.getLocalPath(), callback)).sendToTarget();
                    // Already unpacked and still on disk: posts MSG_UNZIP_END with the existing
                    // path and returns without touching the record or its files.
                    return;
                } else if (resource != null) {
                    Logger.debug(TAG, "------unzip------ again: " + resource.getResourceId() + " state: " + resource.getUnzipState());
                }

                // Record moves waiting, then active, then done, with the start message posted in
                // between; only the in-memory object changes until updateResource at the end.
                this.resource.setUnzipState(DownloadResource.STATE_WAITING);
                manager.newMessageWithObject(MSG_UNZIP_START, new UnzipEvent(this.resourceId, callback)).sendToTarget();
                this.resource.setUnzipState(DownloadResource.STATE_ACTIVE);
                // Captured before localPath is overwritten so the previous location can be removed
                // once the new folder is in place.
                String oldPath = this.resource.getLocalPath();
                manager.unzipFile(zipPath, targetDir);
                this.resource.setLocalPath(targetDir);
                this.resource.setUnzipState(DownloadResource.STATE_DONE);
                manager.newMessageWithObject(MSG_UNZIP_END, new UnzipEvent(this.resourceId, targetDir, callback)).sendToTarget();
                // Skips deletion when the target equals the old path, otherwise the freshly
                // unpacked folder would be deleted.
                if (!targetDir.equals(oldPath)) {
                    manager.deleteDirectory(oldPath);
                }
                // Persists without notify, since the end message has already been posted.
                manager.updateResource(this.resource, false);
            } catch (IOException e) {
                this.resource.setUnzipState(4);
                manager.updateResource(this.resource, false);
                manager.newMessageWithObject(MSG_UNZIP_END, new UnzipEvent(this.resourceId, null, callback)).sendToTarget();
            }
        }
    }

    /**
     * Background save of one record to a DataTable under the current save group; does nothing if
     * the manager has been collected.
     */
    private static class ResourceUpdateTask implements Runnable {
        private WeakReference<BaseResourceManager> managerRef;
        private DataTable storage;
        private DownloadResource resource;

        ResourceUpdateTask(BaseResourceManager manager, DataTable storage, DownloadResource resource) {
            managerRef = new WeakReference<>(manager);
            this.storage = storage;
            this.resource = resource;
        }
        @Override
        public void run() {
            if (managerRef.get() == null) {
                return;
            }
            this.storage.save(this.resource, managerRef.get().appSettings.getResourceSaveGroup());
        }
    }

    /**
     * Forwards every message to the outer manager's dispatchMessage on the main thread.
     */
    private class MainThreadHandler extends Handler {
        MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            BaseResourceManager.this.dispatchMessage(msg);
        }
    }

    /**
     * Must be constructed with a Context usable for storage paths, string resources and network
     * checks; the config and database come from their singletons.
     */
    public BaseResourceManager(Context context) {
        this.context = context;
        appSettings = ArSdkConfig.getInstance();
        cacheManager = DatabaseManager.getInstance();
        handler = new MainThreadHandler();
        downloadListeners = new HashMap<>(10);
    }

    /**
     * Returns the stored record for an id, or null; UnzipTask uses it to detect an already
     * unpacked resource.
     */
    protected abstract DownloadResource createResource(String resourceId);

    /**
     * Persists a record; isNotify is true from enqueue and failResource and false from the unzip
     * and listener paths.
     */
    protected abstract void updateResource(DownloadResource resource, boolean isNotify);

    /**
     * Loads the current record asynchronously; each DownloadListener callback applies its state
     * change to the record delivered here.
     */
    protected abstract void fetchResource(String resourceId, final ResultCallback<T> callback);

    public abstract void stopDownload(String... strings);

    /**
     * Example: with save group "g" and storage dir "/s", returns "/s/g/"; the trailing separator
     * lets getResourceDir append an id directly.
     */
    protected synchronized String getRootDir() {
        String resourceSaveGroup = appSettings.getResourceSaveGroup();
        return FileUtils.getStorageDir(context) + File.separator + resourceSaveGroup + File.separator;
    }

    public interface ResultCallback<T> {
        void onResult(T t);
    }

    protected final Message newEmptyMessage() {
        return handler.obtainMessage();
    }

    protected final Message newMessage(int what) {
        return handler.obtainMessage(what);
    }

    protected final Message newMessageWithArgs(int what, int arg1, int arg2) {
        return handler.obtainMessage(what, arg1, arg2);
    }

    /**
     * Builds a pooled Message targeting the main handler; callers must sendToTarget for it to be
     * dispatched.
     */
    protected final Message newMessageWithObject(int what, Object obj) {
        return handler.obtainMessage(what, obj);
    }

    protected boolean isNetworkConnected() {
        return NetworkUtils2.isNetworkConnected(context);
    }

    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Builds a request from the id plus token, secret and environment held in the config, so login
     * must have stored them first.
     */
    protected DownloadRequest buildTask(long id) {
        return DownloadRequest.create(context, id, appSettings.getToken(), appSettings.getSecret(), appSettings.getEnvironment());
    }

    /**
     * Replays the full lifecycle for a resource already on disk: start, progress 100, success,
     * then unzip end with its current local path, so a client sees the same sequence as a fresh
     * download.
     */
    protected void sendInitialStatus(DownloadResource resource) {
        newMessageWithObject(MSG_DOWNLOAD_START, new DownloadEvent(resource.getResourceId(), null)).sendToTarget();
        newMessageWithObject(MSG_DOWNLOAD_PROGRESS, new DownloadEvent(resource.getResourceId(), 100, null)).sendToTarget();
        newMessageWithObject(MSG_DOWNLOAD_SUCCESS, new DownloadEvent(resource.getResourceId(), null)).sendToTarget();
        newMessageWithObject(MSG_UNZIP_END, new UnzipEvent(resource.getResourceId(), resource.getLocalPath(), null)).sendToTarget();
    }

    /**
     * Returns the first material of the given type with a non-empty URL, or null when the list is
     * null or nothing matches.
     */
    protected MaterialData findResourceByType(NormalEventData eventData, int type) {
        if (eventData.getMaterials() == null) {
            return null;
        }
        for (MaterialData resource : eventData.getMaterials()) {
            if (resource.getType() == type && !TextUtils.isEmpty(resource.getUrl())) {
                return resource;
            }
        }
        return null;
    }

    protected MaterialData findModelResource(NormalEventData eventData) {
        if (eventData.getMaterials() == null) {
            return null;
        }
        for (MaterialData resource : eventData.getMaterials()) {
            if (resource.getType() == RESOURCE_TYPE_MODEL && !TextUtils.isEmpty(resource.getUrl())) {
                return resource;
            }
        }
        return null;
    }

    /**
     * Same search fixed to the package type; downloadResource uses it to decide whether anything
     * can be downloaded.
     */
    private MaterialData findPackageResource(NormalEventData eventData) {
        if (eventData.getMaterials() == null) {
            return null;
        }
        for (MaterialData resource : eventData.getMaterials()) {
            if (resource.getType() == RESOURCE_TYPE_PACKAGE && !TextUtils.isEmpty(resource.getUrl())) {
                return resource;
            }
        }
        return null;
    }

    /**
     * Marks the record waiting and saves it with notify before the download is handed off.
     */
    public void enqueue(DownloadResource resource) {
        resource.setDownloadState(DownloadResource.STATE_WAITING);
        updateResource(resource, true);
    }

    /**
     * Pauses through AiDownloadManager only; the record's paused state is written later by
     * DownloadListener.paused.
     */
    public void pauseDownload2(String downloadId) {
        AiDownloadManager.getImpl().pauseDownload(downloadId);
    }

    /**
     * Clears all three callbacks first, so any messages still queued are dropped, then detaches
     * each registered listener from AiDownloadManager.
     */
    public void release() {
        unzipCallback = null;
        downloadCallback = null;
        networkCallback = null;
        if (downloadListeners != null && !downloadListeners.isEmpty()) {
            for (Map.Entry<String, DownloadListener> entry : downloadListeners.entrySet()) {
                AiDownloadManager.getImpl().removeDownloadListener(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Without a package material the record is failed with code -200 and nothing is downloaded;
     * otherwise the archive goes to "<root><downloadId>/<type>".
     */
    protected void downloadResource(NormalEventData eventData) {
        String rootDir = getResourceDir(eventData);
        MaterialData packageSource = findPackageResource(eventData);
        if (packageSource == null) {
            failResource(eventData, R.string.download_fail, -200);
            return;
        }

        String fileUrl = packageSource.getUrl();
        String targetDir = rootDir + File.separator + packageSource.getType();
        // Passing the event data here works because NormalEventData is itself a DownloadResource.
        startDownload2(eventData, eventData.getDownloadId(), fileUrl, targetDir);
    }

    protected String getResourceDir(NormalEventData eventData) {
        return getRootDir() + eventData.getDownloadId();
    }

    /**
     * The download id is the key for the listener map, the AiDownloadManager listener and the
     * resourceId of the posted events, so it must be the same in all three places.
     */
    public void startDownload2(DownloadResource resource, String downloadId, String fileUrl, String targetDir) {
        DownloadListener downloadListener = new DownloadListener(resource, fileUrl, targetDir);
        downloadListeners.put(downloadId, downloadListener);
        AiDownloadManager.getImpl().addDownloadListener(downloadId, downloadListener);
        final List<String> downloadUrls = new ArrayList<>();
        downloadUrls.add(fileUrl);

        final List<String> targetDirs = new ArrayList<>();
        targetDirs.add(targetDir);

        // The record is marked waiting and saved, and start is posted, before the transfer begins,
        // so the client sees start before any progress.
        enqueue(resource);
        newMessageWithObject(MSG_DOWNLOAD_START, new DownloadEvent(downloadId, null)).sendToTarget();
        AiDownloadManager.getImpl().startDownload(downloadId, 5, downloadUrls, targetDirs);
    }

    /**
     * Writes download state 4, saves with notify, then posts MSG_DOWNLOAD_ERROR with the localized
     * message from errorRes and the given code.
     */
    protected void failResource(DownloadResource resource, @StringRes int errorRes, int errorCode) {
        resource.setDownloadState(4);
        updateResource(resource, true);
        DownloadEvent event = new DownloadEvent(resource.getResourceId());
        event.errorCode = errorCode;
        event.errorMessage = context.getString(errorRes);
        newMessageWithObject(MSG_DOWNLOAD_ERROR, event).sendToTarget();
    }

    /**
     * Unzips on the database executor, the same executor used for async saves.
     */
    protected void unzipResource(DownloadResource resource, String resourceId, String zipPath, String targetDir, OnArInsightResourceDecompressCallback callback) {
        Logger.debug(TAG, "unzipData: " + resource.getResourceId());
        TaskExecutor.execute(new UnzipTask(this, resource, resourceId, zipPath, targetDir, callback), ExecutorConfig.db);
    }

    protected void unzipFile(String zipPath, String targetDir) throws IOException {
        FileUtils.unzip(zipPath, targetDir);
    }

    /**
     * A null storage is a no-op. The async path runs on the database executor and returns before
     * the save, while the sync path writes on the caller's thread.
     */
    protected void saveResource(DataTable storage, DownloadResource resource, boolean isAsync) {
        if (storage == null) {
            return;
        }
        if (isAsync) {
            TaskExecutor.execute(new ResourceUpdateTask(this, storage, resource), ExecutorConfig.db);
        } else {
            storage.save(resource, appSettings.getResourceSaveGroup());
        }
    }

    /**
     * Deletes the folder and, first, any plain file in its parent whose absolute path begins with
     * the folder path. For example, for "/r/20/pack", the sibling archive "/r/20/pack.zip" is
     * removed too.
     */
    private void deleteDirectory(String directory) {
        if (TextUtils.isEmpty(directory)) {
            return;
        }
        File file = new File(directory);
        // The sibling sweep runs only for an existing directory; the final delete below runs
        // regardless.
        if (file.exists() && file.isDirectory()) {
            File parentFile = file.getParentFile();
            if (parentFile.exists()) {
                File[] files = parentFile.listFiles();
                for (File f : files) {
                    if (f.isFile() && f.getAbsolutePath().startsWith(directory)) {
                        FileUtils.deleteFile(f);
                    }
                }
            }
        }
        FileUtils.delete(file);
    }

    protected void deleteFile(File file) {
        FileUtils.delete(file);
    }

    /**
     * True only when the new data has a package URL, the versions differ and the first package
     * URLs differ. For example, old v1 with URL A against new v2 with URL A gives false, while new
     * v2 with URL B gives true.
     */
    protected boolean isResourceChanged(NormalEventData oldResource, NormalEventData resource) {
        String newUrl = getFirstPackageUrl(resource);
        String oldUrl = getFirstPackageUrl(oldResource);
        // With no package URL in the new data there is nothing to download, so it never counts as
        // changed.
        if (TextUtils.isEmpty(newUrl)) {
            return false;
        }
        return oldResource.getVersion() != resource.getVersion() && !newUrl.equals(oldUrl);
    }

    /**
     * Returns the first non-empty package URL, or null when the material list is null or has none.
     */
    protected String getFirstPackageUrl(NormalEventData resource) {
        List<String> packageIds = new ArrayList<>();
        List<MaterialData> resources = resource.getMaterials();
        if (resources == null) {
            return null;
        }
        for (MaterialData material : resource.getMaterials()) {
            if (material.getType() == RESOURCE_TYPE_PACKAGE && !TextUtils.isEmpty(material.getUrl())) {
                packageIds.add(material.getUrl());
            }
        }
        //取第一个有效资源计算版本对比
        return !packageIds.isEmpty() ? packageIds.get(0) : null;
    }

    /**
     * Treats the client as logged in when the stored version is exactly "2.5.1" and a token is
     * present; login uses this to skip the network call.
     */
    protected boolean isSdkVersionCompatible() {
        String configVersion = appSettings.getVersionNo();
        return !TextUtils.isEmpty(configVersion) && configVersion.equals("2.5.1")//兼容的sdk版本则为登陆成功
                && !TextUtils.isEmpty(appSettings.getToken());//判断token是否为空
    }

    public interface LoginCallback {
        void onSuccess();
        void onFailure(int resultCode, String resultMsg);
    }

    /**
     * Checks run in a fixed order: a missing app key throws, local mode succeeds without a secret,
     * a missing secret throws, and a stored compatible login succeeds without a request. Only
     * after all of these is a login request sent.
     */
    protected void login(final LoginCallback callback) {
        String appKey = appSettings.getAppKey();
        String appSecret = appSettings.getAppSecret();
        String packageName = context.getPackageName();

        if (TextUtils.isEmpty(appKey)) {
            throw new RuntimeException("app key not found, you must call NeArInsight init");
        }

        if (appSettings.isLocalMode()) {
            callback.onSuccess();
            return;
        }

        if (TextUtils.isEmpty(appSecret)) {
            throw new RuntimeException("app secret not found, you must call NeArInsight init");
        }

        if (isSdkVersionCompatible()) {//判断sdk版本是否兼容 兼容表示登陆过
            callback.onSuccess();
            return;
        }

        LoginRequestBody loginRequestBody = new LoginRequestBody(appKey, appSecret, packageName);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(DeviceUtils2.getDeviceId(context));
        NetworkRequest2 loginRequest = new NetworkRequest2(deviceInfo, loginRequestBody);
        // The callback is invoked from NetworkRequest2's listener, not through the main handler,
        // so its thread depends on that class.
        loginRequest.execute(new ResultListener() {
            @Override
            public void onSuccess(NetworkResponse networkResponse, Object result) {
                LoginResponse response = (LoginResponse) result;
                // The second setVersionNo replaces this value, so the stored version is whatever
                // the server returned; the token and secret saved here are read later by buildTask
                // and isSdkVersionCompatible.
                appSettings.setVersionNo("2.5.1");
                appSettings.setToken(response.getToken());
                appSettings.setVersionNo(response.getVersionNo());
                appSettings.setSecret(response.getSecret());
                callback.onSuccess();
            }

            @Override
            public void onError(NetworkResponse networkResponse, int errorCode, String errorMsg) {
                Logger.error(TAG, "login request is fail: code is " + errorCode + " error msg is: " + errorMsg);
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * Tracks a success event keyed by id, switching the event type and id for the cloud package.
     */
    private void reportDownloadSuccess(String resourceId) {
        String type;
        if (resourceId.equals(String.valueOf(CLOUD_PACKAGE_ID))) {
            type = "ar_downloadCloud_success";
            resourceId = "cloudPackage";
        } else {
            type = "ar_download_success";
        }
        EventTracker.track(resourceId, type, "下载");
    }

    /**
     * Runs the Runnable on the main thread through the same handler that delivers callbacks.
     */
    public final void post(Runnable runnable) {
        handler.post(runnable);
    }


    /**
     * Receives AiDownloadManager events for one download and turns each into a record update and a
     * main-thread message. It holds the target folder and URL so the archive path can be rebuilt
     * when the download completes.
     */
    private class DownloadListener implements AiFileDownloadListener {

        private DownloadResource resource;
        private final String fileUrl;
        private final String targetDir;

        DownloadListener(final DownloadResource resource, String fileUrl, String targetDir) {
            this.resource = resource;
            this.fileUrl = fileUrl;
            this.targetDir = targetDir;
        }

        @Override
        public void completed(final String downloadId) {
            reportDownloadSuccess(downloadId);
            // The archive path is the target folder plus the URL's file name; for example, if that
            // name is "pack.zip", the archive is "<targetDir>/pack.zip" and it unzips to
            // "<targetDir>/pack".
            String fileName = FileUtils.getFileName(fileUrl);
            final String localPath = targetDir + File.separator + fileName;
            // Works on a freshly fetched record; it stores download state 5, which isDownloaded
            // tests, and sets url to the local archive path before posting success and starting
            // the unzip.
            fetchResource(resource.getResourceId(), new ResultCallback<T>() {
                @Override
                public void onResult(T t) {
                    t.setDownloadState(5);
                    t.setUrl(localPath);
                    updateResource(t, false);
                    newMessageWithObject(MSG_DOWNLOAD_SUCCESS, new DownloadEvent(downloadId, null)).sendToTarget();
                    unzipResource(t, downloadId, localPath, targetDir + File.separator + FileUtils.getNameWithoutExtension(fileName), null);
                }
            });
            // Detached right after fetchResource is called, which may be before its result
            // arrives; the finish paths detach, while progress and pause leave the listener
            // attached.
            AiDownloadManager.getImpl().removeDownloadListener(downloadId, this);
        }

        /**
         * Posts each progress value as received, without saving it to the record.
         */
        @Override
        public void progress(String downloadId, int progress) {
            //下载进度回调
            newMessageWithObject(MSG_DOWNLOAD_PROGRESS, new DownloadEvent(downloadId, progress, null)).sendToTarget();
        }

        /**
         * Stores download state 3 on the fetched record and posts MSG_DOWNLOAD_PAUSE; no listener
         * is removed, so a resumed download keeps reporting here.
         */
        @Override
        public void paused(final String downloadId) {
            //下载暂停回调.
            fetchResource(resource.getResourceId(), new ResultCallback<T>() {
                @Override
                public void onResult(T t) {
                    t.setDownloadState(3);
                    updateResource(t, false);
                    newMessageWithObject(MSG_DOWNLOAD_PAUSE, new DownloadEvent(downloadId, null)).sendToTarget();
                }
            });
        }

        /**
         * Stores state 4 on the fetched record without notifying the client, then detaches the
         * listener.
         */
        @Override
        public void cancel(String downloadId) {
            //下载取消回调
            fetchResource(resource.getResourceId(), new ResultCallback<T>() {
                @Override
                public void onResult(T resource) {
                    resource.setDownloadState(4);
                    updateResource(resource, false);
                }
            });
            AiDownloadManager.getImpl().removeDownloadListener(downloadId, this);
        }

        @Override
        public void error(final String downloadId, int errorCode, String errorMsg) {
            //下载失败回调.
            fetchResource(resource.getResourceId(), new ResultCallback<T>() {
                @Override
                public void onResult(T resource) {
                    // Uses failResource so the error path saves and notifies; the library's code
                    // and message are replaced by -200 and the generic string.
                    failResource(resource, R.string.download_fail, -200);
                }
            });
            AiDownloadManager.getImpl().removeDownloadListener(downloadId, this);
        }
    }

    /**
     * Routes by what code on the main thread; codes without a case are ignored.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_NETWORK_ERROR://network error
                dispatchNetworkError((NetworkError) msg.obj);
                break;
            case MSG_NETWORK_SUCCESS://network success
                dispatchNetworkSuccess((NetworkResult) msg.obj);
                break;
            case MSG_DOWNLOAD_START://download start
                dispatchDownloadStart((DownloadEvent) msg.obj);
                break;
            case MSG_DOWNLOAD_PROGRESS://download progress
                dispatchDownloadProgress((DownloadEvent) msg.obj);
                break;
            case MSG_DOWNLOAD_PAUSE://download pause
                dispatchDownloadPause((DownloadEvent) msg.obj);
                break;
            case MSG_DOWNLOAD_ERROR://download error
                dispatchDownloadError((DownloadEvent) msg.obj);
                break;
            case MSG_DOWNLOAD_SUCCESS://download success
                dispatchDownloadSuccess((DownloadEvent) msg.obj);
                break;
            case MSG_UNZIP_END://unzip end
                dispatchUnzipEnd((UnzipEvent) msg.obj);
                break;
            case MSG_UNZIP_START://unzip start
                dispatchUnzipStart((UnzipEvent) msg.obj);
                break;

            default:
                break;
        }
    }

    /**
     * Any argument may be null, which silences that group of events.
     */
    public void setCallbacks(OnArInsightNetworkDataObtainCallback netCallback, OnArInsightDataDownloadCallback downloadCallback, OnArInsightResourceDecompressCallback unzipCallback) {
        this.networkCallback = netCallback;
        this.downloadCallback = downloadCallback;
        this.unzipCallback = unzipCallback;
    }

    private void dispatchNetworkError(NetworkError error) {
        if (networkCallback == null) {
            return;
        }
        networkCallback.onNetworkDataError(error.code, error.message);
    }

    private void dispatchNetworkSuccess(NetworkResult result) {
        if (networkCallback == null) {
            return;
        }
        networkCallback.onNetworkDataSucc(result.data);
    }

    private void dispatchDownloadStart(DownloadEvent event) {
        if (downloadCallback == null) {
            return;
        }
        downloadCallback.onDownloadStart(event.resourceId);
    }

    private void dispatchDownloadProgress(DownloadEvent event) {
        if (downloadCallback == null) {
            return;
        }
        downloadCallback.onDownloadProgress(event.resourceId, event.progress);
    }

    private void dispatchDownloadPause(DownloadEvent event) {
        if (downloadCallback == null) {
            return;
        }
        downloadCallback.onDownloadPause(event.resourceId);
    }

    private void dispatchDownloadError(DownloadEvent event) {
        if (downloadCallback == null) {
            return;
        }
        downloadCallback.onDownloadError(event.resourceId, event.errorCode, event.errorMessage);
    }

    private void dispatchDownloadSuccess(DownloadEvent event) {
        if (downloadCallback == null) {
            return;
        }
        downloadCallback.onDownloadSucc(event.resourceId);
    }

    private void dispatchUnzipStart(UnzipEvent event) {
        if (unzipCallback == null) {
            return;
        }
        unzipCallback.unZipStart(event.resourceId);
    }

    private void dispatchUnzipEnd(UnzipEvent event) {
        if (unzipCallback == null) {
            return;
        }
        unzipCallback.unZipEnd(event.resourceId, event.archivePath);
    }


    /**
     * Message what codes shared by producers and dispatchMessage; each must stay unique.
     */
    protected static final int MSG_NETWORK_ERROR = 1;
    protected static final int MSG_NETWORK_SUCCESS = 2;
    protected static final int MSG_DOWNLOAD_START = 3;
    protected static final int MSG_DOWNLOAD_PROGRESS = 4;
    protected static final int MSG_DOWNLOAD_ERROR = 5;
    protected static final int MSG_DOWNLOAD_SUCCESS = 6;
    protected static final int MSG_UNZIP_END = 7;
    protected static final int MSG_UNZIP_START = 8;
    protected static final int MSG_DOWNLOAD_PAUSE = 9;
}

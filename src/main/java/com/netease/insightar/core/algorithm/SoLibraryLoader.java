/*
 * Loads the two native libraries, either bundled ones through System.loadLibrary or copies kept in
 * the app's private "libs" directory, and can fetch newer copies from a server. load picks one of
 * those routes, while downloadLibraries always asks the server. The server reply goes to
 * handleLibraryData, which compares the highest version with the stored one and the stored version
 * string; on a match it loads the local copies, otherwise, only when a caller callback exists, it
 * downloads into downloadDir, and completion triggers verifyAndInstall to copy, load and record
 * the version in ArSdkConfig. Most outcomes end in handleLoadSuccess or notifyDownloadError, which
 * reach statusListener and the optional callback on the main thread.
 */
package com.netease.insightar.core.algorithm;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.ai.aifiledownloaderutils.AiDownloadManager;
import com.netease.ai.aifiledownloaderutils.AiFileDownloadListener;
import com.netease.insightar.callback.OnArInsightSoDownloadCallback;
import com.netease.insightar.commonbase.device.thread.BackgroundExecutor;
import com.netease.insightar.commonbase.callback.ResultListener;
import com.netease.insightar.commonbase.device.FileUtils;
import com.netease.insightar.commonbase.device.Logger;
import com.netease.insightar.commonbase.device.NetworkUtils2;
import com.netease.insightar.core.network.model.request.DownloadRequest;
import com.netease.insightar.core.network.model.request.CpuInfo;
import com.netease.insightar.core.network.model.response.LibraryDataResponse;
import com.netease.insightar.core.network.model.response.LibraryItem;
import com.netease.insightar.core.network.api.NetworkResponse;
import com.netease.insightar.core.network.api.LibraryRequest;
import com.netease.insightar.core.algorithm.lifecycle.ContextListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 加载相关so库的工具类
 */
public class SoLibraryLoader implements ContextListener {

    private static final String TAG = "h";
    /**
     * Key under which the download is started and its listener added and removed.
     */
    private static final String downloadTag = "so_library_tag";
    /**
     * Staging directory for downloaded files; verifyAndInstall copies out of it and deletes it
     * after a successful load.
     */
    private final File downloadDir;
    private static final String engineLibName = "libAREngine.so";
    private static final String renderLibName = "libARRender.so";

    private static final String libsDirName = "libs";
    /**
     * Exact file names that loadLibrariesFromDir will System.load; other files in the libs
     * directory are skipped.
     */
    private static List<String> libNames = Arrays.asList(engineLibName, renderLibName);

    /**
     * Handler on the main looper, used to deliver callbacks raised on background threads.
     */
    private final MainHandler mainHandler;

    private final ArSdkConfig settings;
    private final LoadListener statusListener;
    private boolean loading;
    private final Context context;
    /**
     * Set false at the start of loadLibrariesFromDir and true only after every matching file
     * loaded; verifyAndInstall reads it right after that call.
     */
    private boolean librariesLoaded;




    /**
     * Highest version in the list, 0 when none is positive; e.g. versions 3 and 5 give 5. The
     * result is later stored with setSoLoadTimeValue and compared with getSoLoadTime.
     */
    private long getLatestVersion(LibraryDataResponse response) {
        long latestVersion = 0;
        for (LibraryItem libraryData : response.getLibraryList()) {
            if (libraryData.getVersion() > latestVersion) {
                latestVersion = libraryData.getVersion();
            }
        }
        return latestVersion;
    }

    /**
     * Lifecycle callbacks are empty; the loader keeps no per-Activity state.
     */
    @Override
    public void onCreate(Context applicationContext) {

    }

    @Override
    public void onStart(Context applicationContext) {

    }

    private void notifyDownloadFailed(OnArInsightSoDownloadCallback downloadListener) {
        notifyDownloadError(-1005, "download library fail", downloadListener);
    }

    private void loadLocalLibrary(OnArInsightSoDownloadCallback downloadListener) {
        // Reports -1002 when either stored library is missing.
        if (hasLocalLibraries(context)) {
            loadLibrariesFromDir(context, downloadListener);
        } else {
            notifyDownloadError(-1002,
                    "load last library fail and do not have local so file", downloadListener);
        }
    }

    public void loadNativeLibraries(OnArInsightSoDownloadCallback downloadListener) {
        try {
            // Bundled libraries by short name, which Android maps to libAREngine.so and
            // libARRender.so in the app's native library directory; a link failure reports -1003.
            System.loadLibrary("AREngine");
            System.loadLibrary("ARRender");
            handleLoadSuccess(downloadListener);
        } catch (UnsatisfiedLinkError e) {
            notifyDownloadError(-1003,
                    "load local library fail" + e.getMessage(), downloadListener);
        }
    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onWindowFocusChanged(Context context, boolean hasFocus) {

    }

    @Override
    public void onVisibilityChanged(Context context, boolean visible) {

    }


    public interface LoadListener {
        void onComplete();

        void onError(int code, String err);
    }

    static String getTag() {
        return TAG;
    }


    /**
     * 返回 false 表示当前库的版本:在当前的业务上不需要再做库的升级工作
     * 返回 true  表示当前库的版本:在当前的业务上需要更新库
     */
    private boolean isVersionOutdated() {
        String version = settings.getSoDownloadVersion();
        // An empty stored version counts as outdated; verifyAndInstall sets it to "" after a
        // failed load to force a new server check.
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        // Any stored value other than the fixed version string also counts as outdated.
        return !"2.5.1".equals(version);
    }

    private void fetchLibraryInfo(final OnArInsightSoDownloadCallback downloadListener) {
        // Network failures and null bodies both become error -1001 through notifyDataError.
        requestLibraryInfo(new ResultListener() {
            @Override
            public void onError(NetworkResponse request, int errCode, String errMsg) {
                notifyDataError("load library network data fail, code is: " + errCode + " msg is: " + errMsg, downloadListener);
            }

            @Override
            public void onSuccess(NetworkResponse request, Object result) {
                // The cast relies on LibraryRequest delivering a LibraryDataResponse as the
                // result.
                LibraryDataResponse libraryDataResponse = (LibraryDataResponse) result;
                if (libraryDataResponse == null) {
                    notifyDataError("load library data fail by no server data back", downloadListener);
                } else {
                    handleLibraryData(libraryDataResponse, downloadListener);
                }
            }
        });
    }

    private void handleLoadSuccess(final OnArInsightSoDownloadCallback downloadListener) {
        Logger.debug(TAG, "handleLoadSoSucc");
        // On the main thread the callbacks fire synchronously; otherwise they are posted, so
        // listeners always run on the main thread. statusListener is always told, downloadListener
        // only when non-null.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            statusListener.onComplete();
            if (downloadListener != null) {
                downloadListener.onLibDownloadComplete();
            }
        } else {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    statusListener.onComplete();
                    if (downloadListener != null) {
                        downloadListener.onLibDownloadComplete();
                    }
                }
            });
        }
    }

    private String getLibraryPath(int soId) {
        // Type 1 maps to libAREngine.so and 2 to libARRender.so; any other value leaves just the
        // directory path with a trailing separator. getDir creates the directory if it is missing.
        File libs = context.getDir(libsDirName, Context.MODE_PRIVATE);
        StringBuilder sb = new StringBuilder();
        sb.append(libs.getAbsolutePath()).append(File.separator);
        if (soId == 1) {
            sb.append(engineLibName);
        } else if (soId == 2) {
            sb.append(renderLibName);
        }
        return sb.toString();
    }

    private void notifyDownloading(final int progress, final OnArInsightSoDownloadCallback downloadListener) {
        // Progress reaches only the caller's callback, never statusListener, and nothing is posted
        // when there is none.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (downloadListener != null) {
                downloadListener.onLibDownloading(progress);
            }
        } else {
            if (downloadListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadListener.onLibDownloading(progress);
                    }
                });
            }
        }
    }

    private void notifyDownloadError(final int code, final String s, final OnArInsightSoDownloadCallback downloadListener) {
        // Same main-thread delivery rule as handleLoadSuccess.
        Logger.error(TAG, "handleLoadSoFail: " + s);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            statusListener.onError(code, s);
            if (downloadListener != null) {
                downloadListener.onLibDownloadError(code, s);
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    statusListener.onError(code, s);
                    if (downloadListener != null) {
                        downloadListener.onLibDownloadError(code, s);
                    }
                }
            });
        }
    }

    private void loadLibrariesFromDir(Context context, OnArInsightSoDownloadCallback callback) {
        Context applicationContext = context.getApplicationContext();
        File libs = applicationContext.getDir(libsDirName, Context.MODE_PRIVATE);
        File[] files = libs.listFiles();
        // Reset first so a failure partway leaves the flag false.
        librariesLoaded = false;
        // Files load in listFiles order; the first link failure reports -1003 and stops, while
        // libraries already loaded stay loaded in the process.
        for (final File file : files) {
            if (libNames.contains(file.getName())) {
                try {
                    System.load(file.getAbsolutePath());
                } catch (UnsatisfiedLinkError e) {
                    notifyDownloadError(-1003,
                            "external library load fail" + file.getAbsolutePath() + e.getMessage(), callback);
                    return;
                }
            }
        }
        librariesLoaded = true;
        handleLoadSuccess(callback);
    }

    public void downloadLibraries(final OnArInsightSoDownloadCallback downloadListener) {
        // This early error is posted to the caller only; statusListener is not told.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadListener.onLibDownloadError(-1000, "network is unAvailable");
                }
            });
            return;
        }
        fetchLibraryInfo(downloadListener);
    }

    public void requestLibraryInfo(ResultListener listener) {

            // The same timestamp goes into both DownloadRequest and LibraryRequest.
            long reqTime = System.currentTimeMillis();

            DownloadRequest request = DownloadRequest.create(context, reqTime, settings.getToken(),
                    settings.getAppSecret(), settings.getAppKey());

            // 构建地址参数, CPU指令集等信息
            String cpuType = Build.CPU_ABI;
            // CpuInfo carries the device's primary ABI string from Build.CPU_ABI.
            CpuInfo cpuInfo = new CpuInfo(cpuType);


            LibraryRequest result = new LibraryRequest(request, cpuInfo, reqTime);
            // Result or error arrives through listener; fetchLibraryInfo casts the result to
            // LibraryDataResponse.
            result.send(listener);


    }

    /**
     * Bound to the main looper whatever thread constructs it; it overrides no message handling, so
     * only post is used.
     */
    private static class MainHandler extends Handler {
        private WeakReference<SoLibraryLoader> ownerRef;

        public MainHandler(SoLibraryLoader owner) {
            super(Looper.getMainLooper());
            ownerRef = new WeakReference<>(owner);
        }
    }


    private void startDownload3(
            final LibraryDataResponse libraryDataResponse,
            long latestVersion,
            final OnArInsightSoDownloadCallback downloadListener) {
        final List<LibraryItem> libraryList = libraryDataResponse.getLibraryList();
        // Malformed server data all reports -1001: an empty list, a count other than two, or a
        // missing type 1 or type 2.
        if (libraryList == null || libraryList.isEmpty()) {
            notifyDownloadError(-1001,
                    "network data do not have libraryDataList", downloadListener);
            return;
        }
        if (libraryList.size() != 2) {
            notifyDownloadError(-1001,
                    "network data libraryDataList size is wrong", downloadListener);
            return;
        }

        String engineFName = null;
        String renderFName = null;
        // These names only confirm that types 1 and 2 both appear; the values are the fixed local
        // names, not names from the server.
        for (LibraryItem libraryData : libraryList) {
            if (libraryData.getType() == 1) {
                engineFName = engineLibName;
            }
            if (libraryData.getType() == 2) {
                renderFName = renderLibName;
            }

        }


        if (TextUtils.isEmpty(engineFName) || TextUtils.isEmpty(renderFName)) {
            notifyDownloadError(-1001,
                    "network data do not have alg name or render name", downloadListener);
            return;
        }

        // URLs keep list order, and both files go to downloadDir, one folder entry per URL.
        List<String> lkUrls = new ArrayList<>();
        for (LibraryItem libraryData : libraryList) {
            lkUrls.add(libraryData.getUrl());
        }

        String[] folders = new String[]{
                downloadDir.getAbsolutePath(),
                downloadDir.getAbsolutePath()
        };
        AiDownloadManager.getImpl().startDownload(downloadTag, lkUrls, Arrays.asList(folders));
        // The listener removes itself after error or completion so a later download under the same
        // tag does not reuse it.
        AiDownloadManager.getImpl().addDownloadListener(downloadTag, new AiFileDownloadListener() {
            @Override
            public void progress(String tag, int progress) {
                notifyDownloading(progress, downloadListener);
            }

            @Override
            public void error(String tag, int errCode, String errMsg) {
                Logger.error(getTag(), "so download error... " + tag);
                notifyDownloadFailed(downloadListener);
                AiDownloadManager.getImpl().removeDownloadListener(downloadTag, this);

            }

            @Override
            public void paused(String tag) {

            }


            @Override
            public void completed(String tag) {
                Logger.debug(getTag(), "so download completed... " + tag);
                // Install runs on a background thread; listener removal follows without waiting
                // for it.
                verifyAndInstall(libraryList, libraryDataResponse.getSoState(), latestVersion, downloadListener);
                AiDownloadManager.getImpl().removeDownloadListener(downloadTag, this);

            }

            @Override
            public void cancel(String tag) {
            }


        });
    }


    /**
     * @param libraryDataResponse     最新的一组so库的产物配置数据
     * @param oInsightSoDownloadListener 回调接口
     */
    private void handleLibraryData(final LibraryDataResponse libraryDataResponse, final OnArInsightSoDownloadCallback oInsightSoDownloadListener) {
        // A reply without a library list reports -1001.
        if (libraryDataResponse.getLibraryList() == null || libraryDataResponse.getLibraryList().isEmpty()) {
            notifyDownloadError(-1001,
                    "load library network data succ, but do not have library resource list", oInsightSoDownloadListener);
            return;
        }
        long latestVersion = getLatestVersion(libraryDataResponse);
        long currentVersion = settings.getSoLoadTime();
        // When the version number and stored version string are both current, no download happens;
        // the local copies are loaded, and the settings updates below run even if that load
        // reported an error.
        if (latestVersion == currentVersion && !isVersionOutdated()) {


            loadLocalLibrary(oInsightSoDownloadListener);
            settings.setSoState(libraryDataResponse.getSoState());
            settings.setSoDownloadVersion("2.5.1");
        } else if (oInsightSoDownloadListener == null) {

            // Without a callback nothing is downloaded; -1005 says whether nothing was installed
            // yet (stored version 0) or an update is needed.
            notifyDownloadError(-1005,
                    currentVersion == 0 ? "must download library file" : "must update library file",
                    oInsightSoDownloadListener);
        } else {
            // Only callers that pass a callback, such as downloadLibraries, reach a download.
            startDownload3(libraryDataResponse, latestVersion, oInsightSoDownloadListener);
        }
    }

    /**
     * @param errMsg   需要回调接口的错误消息
     * @param oEmotionDownloadListener so库下载和安装回调接口
     */
    private void notifyDataError(String errMsg, OnArInsightSoDownloadCallback oEmotionDownloadListener) {
        notifyDownloadError(-1001, errMsg, oEmotionDownloadListener);
    }

    private void verifyAndInstall(final List<LibraryItem> libraryDatas, final int soSate, final long loadSoTime, final OnArInsightSoDownloadCallback downloadListener) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Error -1004 covers every staging and copy failure in this method.
                if (downloadDir == null || !downloadDir.exists()) {
                    notifyDownloadError(-1004,
                            "download library file fail, download dir create fail", downloadListener);
                    return;
                }
                File[] files = downloadDir.listFiles();
                if (files == null || files.length <= 0) {
                    notifyDownloadError(-1004,
                            "download library file fail, list files is empty", downloadListener);
                    return;
                }
                // Both downloaded files must be present.
                if (files.length < 2) {
                    notifyDownloadError(-1004,
                            "download library file fail, list files is not full", downloadListener);
                    return;
                }
                // Each downloaded file is matched by the last name in its URL and copied to the
                // destination for its type; a URL with no matching file is skipped without an
                // error.
                for (LibraryItem libraryData : libraryDatas) {
                    String fileName = FileUtils.getFileName(libraryData.getUrl());
                    for (File f : files) {
                        if (f.getName().equals(fileName)) {
                            boolean copyRet = FileUtils.copyFile(f.getAbsolutePath(), getLibraryPath(libraryData.getType()), true);
                            if (!copyRet) {
                                notifyDownloadError(-1004,
                                        "library file download succ, but copy file fail: " + f.getAbsolutePath(), downloadListener);
                                return;
                            }
                        }
                    }
                }
                // Loads whatever is now in libs, which itself reports success or -1003 to the
                // listeners.
                loadLibrariesFromDir(context, downloadListener);
                if (!librariesLoaded) {
                    // Clearing the version string makes isVersionOutdated true, so the next load
                    // asks the server again; the staging files are kept.
                    settings.setSoDownloadVersion("");
                    return;
                }
                // Recorded only after a successful load: state, version number through
                // setSoLoadTimeValue and the fixed version string, then the staging directory is
                // removed.
                settings.setSoState(soSate);
                settings.setSoLoadTimeValue(loadSoTime);
                // 更新版本信息
                settings.setSoDownloadVersion("2.5.1");
                FileUtils.delete(downloadDir);
            }
        });
    }


    public void load(boolean isUseServer) {
        // Without server use only the bundled libraries are loaded, with no callback.
        if (!isUseServer) {
            loadNativeLibraries(null);
            return;
        }
        int state = settings.getSoState();
        // An outdated version string, a state other than 1 or missing local copies forces a new
        // decision: offline it falls back to local copies, reporting -1002 if missing, and online
        // it asks the server with no callback, so handleLibraryData can load local copies or
        // report -1005 but never downloads.
        if (isVersionOutdated() || state != 1 || !hasLocalLibraries(context)) {
            if (!NetworkUtils2.isNetworkAvailable(context)) {
                loadLocalLibrary(null);
            } else {
                fetchLibraryInfo(null);
            }
            return;
        }

        // Every check passed: stored copies are loaded without contacting the server.
        loadLibrariesFromDir(context, null);
    }

    private boolean hasLocalLibraries(Context context) {
        File libs = context.getDir(libsDirName, Context.MODE_PRIVATE);
        return (containsLibrary(libs, engineLibName) && containsLibrary(libs, renderLibName));
    }

    private boolean containsLibrary(File file, String libName) {
        File[] files = file.listFiles();
        if (files == null) {
            return false;
        }
        for (File f : files) {
            // Substring match, so any file whose name contains the library name counts, while
            // loadLibrariesFromDir needs the exact name.
            if (f.getName().contains(libName)) {
                return true;
            }
        }
        return false;
    }


    public SoLibraryLoader(Context context, ArSdkConfig sdkConfig, LoadListener statusListener) {
        this.context = context;
        this.settings = sdkConfig;
        this.statusListener = statusListener;
        this.mainHandler = new MainHandler(this);
        // The staging directory is resolved once and reused for every download.
        downloadDir = FileUtils.getDownloadDir(context);
    }
}

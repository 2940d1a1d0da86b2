/*
 * Process-wide singleton holding AR SDK settings: credentials, native library state, cloud request
 * timing, display flags and storage locations. Most setters update an in-memory field and also
 * write it to a PreferenceStore. init(context) must run before any of them, because it creates
 * that store and loads a subset of the fields. Getters for credentials and cloud times instead
 * reload from the store lazily whenever their field is empty or zero. Server URL, layout state,
 * loading flag, cached request time and debug flag live only in memory.
 */
package com.netease.insightar.core.algorithm;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.insightar.commonbase.device.FileUtils;
import com.netease.insightar.commonbase.utils.prefs.PreferenceStore;

import java.io.File;
import java.io.IOException;

public final class ArSdkConfig {

    /**
     * Length of PREFIX_AR0, used by isArEngineA to cut the app key's prefix.
     */
    static final int PREFIX_LENGTH = 4;
    static final int MAX_RETRY_COUNT = 3;
    public static final int MAX_LENGTH = 20;
    static final String PREFIX_AR = "AR-";

    static final String PREFIX_AR0 = "AR0-";
    static final String PREFIX_AR1 = "AR1-";
    public static final String PREFIX_AR2 = "AR2-";
    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    public static final int LAYOUT_STATE_NONE = 0;
    public static final int LAYOUT_STATE_ONE = 1;
    public static final int LAYOUT_STATE_TWO = 2;
    private static final String BRAND_NAME = "示例AR";
    /**
     * Volatile so a fully built instance is seen by threads calling getInstance.
     */
    private static volatile ArSdkConfig instance;
    private boolean showWindowPopInCloudEvent;
    private int soState;
    private String soDownloadVersion;
    private String resourceSaveGroup;
    private boolean downloadPausedOnDestroy;
    private boolean downloadProgressShown;
    private String imageSaveDir;
    private boolean logoShown;
    private boolean linkShown;
    private boolean authorInfoShown;
    private boolean soLoading;
    private long soLoadTime;
    private String deviceId;
    private long certUpdateTime;

    /**
     * Names of the preference entries each persisted setting is stored under.
     */
    protected final class PrefKeys {
        public static final String APP_KEY = "key_app_key";
        public static final String APP_SECRET = "key_app_secret";
        public static final String AR_SDK_TOKEN = "ar_sdk_token";
        public static final String AR_SDK_SECRET = "ar_sdk_secret";
        public static final String AR_SDK_GROUP_ID = "ar_sdk_group_id";

        public static final String SP_VERSION_NO = "sp_version_no";


        public static final String SO_STATE = "key_so_state";
        public static final String SO_DOWNLOAD_VERSION = "key_so_download_version";
        public static final String SO_LOAD_TIME = "key_so_load_time";
        public static final String CLOUD_INTERVAL_TIME = "key_cloud_interval_time";
        public static final String CLOUD_REQUEST_TIME = "key_cloud_request_time";
        public static final String DOWNLOAD_EVENT_ON_ALL = "key_download_event_on_all";
        public static final String SHOW_WINDOW_POP_IN_CLOUD_EVENT = "key_show_window_pop_in_cloud_event";
        public static final String GET_ONLINE_RESOURCE_STATE = "key_get_online_resource_state";
        public static final String DOWNLOAD_PARENT_ROOT_PATH = "key_download_parent_root_path";
        public static final String RESOURCE_SAVE_GROUP = "key_resource_save_group";
        public static final String LOGO_SHOW = "key_logo_show";
        public static final String DOWNLOADPAUSE_ONDESTROY = "key_downloadpause_ondestroy";
        public static final String SHOW_DOWNLOAD_PROGRESS = "key_show_download_progress";
        public static final String IMAGE_SAVE_DIR = "key_image_save_dir";
        public static final String LINK_SHOW = "key_link_show";
        public static final String AR_DEVICE_ID = "key_ar_device_id";

        static final String AUTHOR_INFO_SHOW = "key_author_info_show";
        static final String CERT_UPDATE_TIME = "key_cert_update_time";
    }


    /**
     * Creates the single instance on first use under the class lock; every call takes the lock, so
     * concurrent first calls cannot create two.
     */
    public static ArSdkConfig getInstance() {
        synchronized (ArSdkConfig.class) {
            if (instance == null) {
                instance = new ArSdkConfig();
            }
        }
        return instance;
    }

    public long getSoLoadTime() {
        // Reads SO_LOAD_TIME from the store, which setSoLoadTimeValue writes; the soLoadTime field
        // set by setSoLoadTime is not consulted.
        return this.preferences.getLong(PrefKeys.SO_LOAD_TIME, 0L);
    }

    public int getSoState() {
        return soState;
    }

    public String getSoDownloadVersion() {
        return soDownloadVersion;
    }

    public void setSoLoadTime(long soLoadTime) {
        this.soLoadTime = soLoadTime;
    }

    public long getCachedCloudRequestTime() {
        // Memory-only value filled by setCloudRequestTime; it starts at 0 and is not persisted.
        return this.cachedCloudRequestTime;
    }

    public void setImageSaveDir(String imageSaveDir) {
        this.imageSaveDir = imageSaveDir;
        // Keeps memory and store in step; init reloads this value on the next start.
        this.preferences.putString(PrefKeys.IMAGE_SAVE_DIR, imageSaveDir);
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    void setAuthorInfoShown(boolean authorInfoShown) {
        this.authorInfoShown = authorInfoShown;
        this.preferences.putBoolean(PrefKeys.AUTHOR_INFO_SHOW,authorInfoShown);
    }

    public void setSoState(int soState) {
        this.soState = soState;
        this.preferences.putInt(PrefKeys.SO_STATE, soState);
    }

    void setLayoutState(int layoutState) {
        this.layoutState = layoutState;
    }

    public void setCloudGroupId(int cloudGroupId) {
        this.cloudGroupId = cloudGroupId;
        this.preferences.putInt(PrefKeys.AR_SDK_GROUP_ID, cloudGroupId);
    }

    public void setOnlineResourceState(int state) {
        // Stored only in preferences and read back by getOnlineResourceState with default 0.
        this.preferences.putInt(PrefKeys.GET_ONLINE_RESOURCE_STATE, state);
    }

    public void setResourceSaveGroup(String rootPath) {
        this.preferences.putString(PrefKeys.RESOURCE_SAVE_GROUP, rootPath);
        this.resourceSaveGroup = rootPath;
    }

    public void setCertUpdateTime(long certUpdateTime){
        this.certUpdateTime = certUpdateTime;
        this.preferences.putLong(PrefKeys.CERT_UPDATE_TIME, certUpdateTime);
    }

    public void setDownloadProgressShown(boolean isShown) {
        this.preferences.putBoolean(PrefKeys.SHOW_DOWNLOAD_PROGRESS, isShown);
        this.downloadProgressShown = isShown;
    }

    void setSoLoading(boolean soLoading) {
        this.soLoading = soLoading;
    }

    public boolean isLinkShown() {
        return linkShown;
    }


    private PreferenceStore preferences;
    /**
     * Default endpoint; setServerUrl replaces it for this process only.
     */
    private String serverUrl = "https://ar.example";
    private String token;

    private String versionNo;
    private String secret;
    private int cloudGroupId;

    private String appKey;

    private String appSecret;
    private boolean debugMode;
    private long cloudIntervalTime;
    private long cloudRequestTime;//上次联网请求时间
    private long cachedCloudRequestTime;//缓存的联网请求时间
    private boolean downloadEventOnAll;
    /**
     * Stays LAYOUT_STATE_ONE until setLayoutState changes it; not persisted.
     */
    private int layoutState = LAYOUT_STATE_ONE;

    public void setSoLoadTimeValue(long time) {
        this.preferences.putLong(PrefKeys.SO_LOAD_TIME, time);
    }

    public void setCloudRequestTime(long cloudRequestTime) {
        // Fills only cachedCloudRequestTime; getCloudRequestTime reads a different field and the
        // store.
        this.cachedCloudRequestTime = cloudRequestTime;
    }

    public void setCloudIntervalTimeValue(long time) {
        this.cloudIntervalTime = time;
        this.preferences.putLong(PrefKeys.CLOUD_INTERVAL_TIME, time);
    }
    public void setCloudIntervalTime(long time) {
        // Records the last cloud request time in cloudRequestTime and under CLOUD_REQUEST_TIME,
        // which getCloudRequestTime reads; resetCloudRequestTime passes 0 here.
        this.cloudRequestTime = time;
        this.preferences.putLong(PrefKeys.CLOUD_REQUEST_TIME, time);
    }

    public void setShowWindowPopInCloudEvent(boolean windowPopInCloudEvent) {
        this.showWindowPopInCloudEvent = windowPopInCloudEvent;
        this.preferences.putBoolean(PrefKeys.SHOW_WINDOW_POP_IN_CLOUD_EVENT, windowPopInCloudEvent);
    }

    public void setDeviceId(String deviceId) {
        this.preferences.putString(PrefKeys.AR_DEVICE_ID, deviceId);
        this.deviceId = deviceId;
    }


    public boolean isShowWindowPopInCloudEvent() {
        return showWindowPopInCloudEvent;
    }

    public boolean isLogoShown() {
        return logoShown;
    }

    public void init(Context context) {
        // Must be the first call: every setter and lazy getter dereferences this store.
        this.preferences = new PreferenceStore(context);

        downloadEventOnAll =  preferences.getBoolean(PrefKeys.DOWNLOAD_EVENT_ON_ALL, false);
        resourceSaveGroup = preferences.getStringOrDefault(PrefKeys.RESOURCE_SAVE_GROUP, null);
        // A missing so-state defaults to 2; logo, link and author-info flags default to true, the
        // download flags to false.
        soState = preferences.getInt(PrefKeys.SO_STATE, 2);
        soDownloadVersion = preferences.getString(PrefKeys.SO_DOWNLOAD_VERSION);
        downloadPausedOnDestroy = preferences.getBoolean(PrefKeys.DOWNLOADPAUSE_ONDESTROY, false);
        downloadProgressShown = preferences.getBoolean(PrefKeys.SHOW_DOWNLOAD_PROGRESS, false);
        logoShown = preferences.getBoolean(PrefKeys.LOGO_SHOW, true);
        linkShown = preferences.getBoolean(PrefKeys.LINK_SHOW, true);
        authorInfoShown = preferences.getBoolean(PrefKeys.AUTHOR_INFO_SHOW, true);
        String defaultImage;
        try {
            // The default image folder comes from FileUtils; on IOException it falls back to an
            // "InsightAR" folder under external storage. The default applies only when no
            // directory has been stored.
            defaultImage  = FileUtils.getDefaultImageDir();
        } catch (IOException e) {
            e.printStackTrace();
            defaultImage = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "InsightAR";
        }
        this.imageSaveDir = preferences.getStringOrDefault(PrefKeys.IMAGE_SAVE_DIR, defaultImage);

        certUpdateTime = preferences.getLong(PrefKeys.CERT_UPDATE_TIME, 0L);
    }

    public void setToken(String token) {
        this.token = token;
        this.preferences.putString(PrefKeys.AR_SDK_TOKEN, token);
    }
    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
        this.preferences.putString(PrefKeys.SP_VERSION_NO, versionNo);
    }


    public void setSecret(String secret) {
        this.secret = secret;
        this.preferences.putString(PrefKeys.AR_SDK_SECRET, secret);
    }

    public boolean isArEngineA() {
        String key = getAppKey();
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // True only when the first four characters of the app key equal "AR0-": "AR0-xyz" gives
        // true, "AR1-xyz" false, and an empty or null key false.
        return key.substring(0, PREFIX_LENGTH).equals(PREFIX_AR0);
    }

    public void setDownloadPausedOnDestroy(boolean isDestroy) {
        this.preferences.putBoolean(PrefKeys.DOWNLOADPAUSE_ONDESTROY, isDestroy);
        this.downloadPausedOnDestroy = isDestroy;
    }

    public void setSoDownloadVersion(String version) {
        this.soDownloadVersion = version;
        this.preferences.putString(PrefKeys.SO_DOWNLOAD_VERSION, version);
    }

    public void setLogoShown(boolean logoShown) {
        this.logoShown = logoShown;
        this.preferences.putBoolean(PrefKeys.LOGO_SHOW, logoShown);
    }

    public void setLinkShown(boolean isLinkShown) {
        this.linkShown = isLinkShown;
        this.preferences.putBoolean(PrefKeys.LINK_SHOW,isLinkShown);
    }

    public void setDownloadEventOnAll(boolean isOn) {
        this.downloadEventOnAll = isOn;
        this.preferences.putBoolean(PrefKeys.DOWNLOAD_EVENT_ON_ALL, isOn);
    }

    public void setAppKeyAndSecret(String key, String secret) {
        String originAppKey = this.preferences.getString(PrefKeys.APP_KEY);
        // When a different key was stored before, token, secret and cloud group id are cleared in
        // memory and store before the new pair is saved, so credentials tied to the old key are
        // not reused; a first-time or unchanged key keeps them.
        if (!TextUtils.isEmpty(originAppKey) && !originAppKey.equals(key)) {
            setToken(null);
            setSecret(null);
            setCloudGroupId(0);
        }
        this.appKey = key;
        this.appSecret = secret;
        this.preferences.putString(PrefKeys.APP_KEY, key);
        this.preferences.putString(PrefKeys.APP_SECRET, secret);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
    private ArSdkConfig() {
    }

    public String getServerUrl() {
        return serverUrl;
    }

    boolean isSoLoading() {
            return soLoading;
    }

    public long getCloudGroupId() {
        return cloudGroupId;
    }

    boolean isAuthorInfoShown() {
        return authorInfoShown;
    }

    public long getCertUpdateTime() {
        return certUpdateTime;
    }

    public int getLayoutState() {
        return layoutState;
    }

    public String getToken() {
        // A null or empty field falls back to the stored value and caches it; getVersionNo,
        // getSecret, getAppKey and getAppSecret follow the same pattern.
        if (TextUtils.isEmpty(this.token)) {
            token = this.preferences.getString(PrefKeys.AR_SDK_TOKEN);
        }
        return token;
    }

    public String getVersionNo() {
        if (TextUtils.isEmpty(this.versionNo)) {
            versionNo = this.preferences.getString(PrefKeys.SP_VERSION_NO);
        }
        return versionNo;
    }

    public String getSecret() {
        if (TextUtils.isEmpty(this.secret)) {
            secret = this.preferences.getString(PrefKeys.AR_SDK_SECRET);
        }
        return secret;
    }

    public String getAppKey() {
        if (TextUtils.isEmpty(this.appKey)) {
            appKey = this.preferences.getString(PrefKeys.APP_KEY);
        }
        return appKey;
    }

    public String getAppSecret() {
        if (TextUtils.isEmpty(this.appSecret)) {
            appSecret = this.preferences.getString(PrefKeys.APP_SECRET);
        }
        return appSecret;
    }

    public long getCloudIntervalTime() {
        // Zero counts as "not loaded", so while the stored value is also 0 every call reads the
        // store again; getCloudRequestTime behaves the same.
        if (this.cloudIntervalTime == 0L) {
            this.cloudIntervalTime = this.preferences.getLong(PrefKeys.CLOUD_INTERVAL_TIME, 0L);
        }
        return cloudIntervalTime;
    }

    public long getCloudRequestTime() {
        if (this.cloudRequestTime == 0L) {
            this.cloudRequestTime = this.preferences.getLong(PrefKeys.CLOUD_REQUEST_TIME, 0L);
        }
        return cloudRequestTime;
    }

    public boolean isDownloadEventOnAll() {
        return downloadEventOnAll;
    }

    public void resetCloudRequestTime() {
        // Zeroes the last request time in memory and in the store.
        setCloudIntervalTime(0L);
    }

    public boolean isDebugMode() {
        return false;
    }

    public int getOnlineResourceState() {
        return this.preferences.getInt(PrefKeys.GET_ONLINE_RESOURCE_STATE, 0);
    }

    /**
     * 获取资源保存分组，未设置时使用 AppKey
     *
     * @return
     */
    public String getResourceSaveGroup() {
        // With no group set, the appKey field is used as it stands, without the store fallback
        // that getAppKey performs.
        return TextUtils.isEmpty(this.resourceSaveGroup) ? this.appKey : this.resourceSaveGroup;
    }

    public String getDeviceId() {
        // init does not load the device id, so the store is read whenever the field is empty,
        // giving "" if nothing was saved.
        return TextUtils.isEmpty(this.deviceId) ? this.preferences.getStringOrDefault(PrefKeys.AR_DEVICE_ID, "") : this.deviceId;
    }

    public boolean isDownloadProgressShown() {
        return downloadProgressShown;
    }

    public boolean isDownloadPausedOnDestroy() {
        return downloadPausedOnDestroy;
    }

    public String getImageSaveDir() {
        // Set by init from the store or its default, or by setImageSaveDir.
        return imageSaveDir;
    }
}

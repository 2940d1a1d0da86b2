package net.dravator.dao.utils;

import net.dravator.dao.model.entity.response.InitResult;
import net.dravator.dao.model.entity.user.UserInfoResult;

/**
 * Values the server hands out at start (config/inits) and the signed-in user, held for the
 * process. Every value is "" until an init result has been applied.
 */
public class AppConstants {

    /**
     * The app's download link, appended to shared texts.
     */
    public static String DOWNLOAD_TEXT = "";
    public static String OSS_ENDPOINT = "";
    public static String OSS_ACCESS_KEY_ID = "";
    public static String OSS_ACCESS_KEY_SECRET = "";
    /**
     * Base of the address an uploaded file is read back from; the object key follows a "/".
     */
    public static String OSS_FILE_URL = "";

    private static String ossBucket = "";
    private static InitResult initResult;
    private static UserInfoResult userInfo;

    /**
     * Stores the result even when it is null; a null result clears every value.
     */
    public static void applyInitResult(InitResult result) {
        initResult = result;
        DOWNLOAD_TEXT = result == null ? "" : result.app_DownloadUrl;
        OSS_ENDPOINT = result == null ? "" : result.oSS_EndPoint;
        OSS_ACCESS_KEY_ID = result == null ? "" : result.oSS_AccessKeyID;
        OSS_ACCESS_KEY_SECRET = result == null ? "" : result.oSS_AccessKeySecret;
        OSS_FILE_URL = result == null ? "" : result.app_HttpPicFilePath;
        ossBucket = result == null ? "" : result.oSS_ImageBucket;
    }

    public static void setInitResult(InitResult result) {
        applyInitResult(result);
    }

    /**
     * The bucket images are uploaded to.
     */
    public static String getOssBucket() {
        return ossBucket;
    }

    public static String getBucketName() {
        return getOssBucket();
    }

    public static void cacheUserInfo(UserInfoResult result) {
        userInfo = result;
    }

    public static void setUserInfo(UserInfoResult result) {
        cacheUserInfo(result);
    }

    public static void setUser(UserInfoResult result) {
        cacheUserInfo(result);
    }
}

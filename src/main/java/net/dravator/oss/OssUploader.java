/*
 * Uploads local files to Alibaba Cloud OSS through one static client built from the AppConstants
 * endpoint and key settings. initClient builds that client lazily and rebuilds it only when the
 * settings differ from the values cached in the static fields. init runs it early on an RxJava io
 * thread, and every upload runs it again first. Each upload gets an object name made of a prefix,
 * the millisecond time and a four-digit random number, plus an extension. Through an optional
 * callback it reports start, progress, and then failure, or success with the ETag and a URL built
 * from OSS_FILE_URL.
 */
package net.dravator.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import net.dravator.common.utils.AppContext;
import net.dravator.dao.utils.AppConstants;

public class OssUploader {
    /**
     * 默认Endpoint，配置中有Endpoint时以配置为准
     */
    public static String endpoint = "https://oss-us-west-1.aliyuncs.com";

    /**
     * OSSAccessKeyId
     **/
    private static String accessKeyId = "";
    /**
     * OSSAccessKeySecret
     */
    private static String accessKeySecret = "";

    /**
     * Replaced whenever initClient sees new settings; uploadFile reads it only after initClient
     * has returned true.
     */
    private static OSS ossClient;

    public static int TYPE_IMAGE = 0;
    /**
     * uploadFile compares type with TYPE_IMAGE only; any other value takes the media branch.
     */
    public static int TYPE_MEDIA = 1;

    private static OssUploader instance;
    private static Context appContext;
    /**
     * Set only after a client has been built; checked together with ossClient and the cached
     * settings.
     */
    private static volatile boolean initialized = false;

    /**
     * Synchronized on the class, so background init and uploads never build clients at the same
     * time. Returns false when the key id, the key secret or the resolved endpoint is empty, or
     * when no application context exists; the endpoint falls back to the endpoint field when
     * OSS_ENDPOINT is empty.
     */
    private static synchronized boolean initClient() {
        String currentEndpoint = TextUtils.isEmpty(AppConstants.OSS_ENDPOINT) ? endpoint : AppConstants.OSS_ENDPOINT;
        String currentAccessKeyId = AppConstants.OSS_ACCESS_KEY_ID;
        String currentAccessKeySecret = AppConstants.OSS_ACCESS_KEY_SECRET;
        if(TextUtils.isEmpty(currentAccessKeyId) || TextUtils.isEmpty(currentAccessKeySecret) || TextUtils.isEmpty(currentEndpoint)) {
            return false;
        }
        if (appContext == null) {
            appContext = AppContext.getApplication();
        }
        if (appContext == null) {
            return false;
        }
        // Identical settings reuse the existing client; any change in endpoint, key id or secret
        // builds a new one.
        if (initialized && ossClient != null && TextUtils.equals(endpoint, currentEndpoint)
                && TextUtils.equals(accessKeyId, currentAccessKeyId)
                && TextUtils.equals(accessKeySecret, currentAccessKeySecret)) {
            return true;
        }
        endpoint = currentEndpoint;
        accessKeyId = currentAccessKeyId;
        accessKeySecret = currentAccessKeySecret;
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，默认15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求书，默认5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，默认2次

        ossClient = new OSSClient(appContext, endpoint, credentialProvider, conf);
        initialized = true;
        return true;

    }

    /**
     * Lazily creates the instance; the client itself lives in static fields, so every instance
     * shares it.
     */
    public static OssUploader getInstance() {
        if (instance == null) {
            instance = new OssUploader();
        }
        return instance;
    }

    /**
     * Stores the application context rather than the passed one, then builds the client on an io
     * thread; a null context leaves everything unchanged, and the boolean result is dropped.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .subscribe(s -> initInBackground(s));
    }

    private static void initInBackground(String s) throws Exception {
        initClient();
    }

    private static void notifyProgress(upload.UploadCallback2 callback, PutObjectRequest request, long currentSize, long totalSize) {
        if (callback != null) {
            callback.onProgress(currentSize, totalSize);
        }
    }

    public OssUploader() {

    }

    /**
     * Fails through the callback without starting when initClient returns false; otherwise onStart
     * fires before the asynchronous put, and progress is forwarded as bytes sent and total bytes.
     */
    private void uploadFile(int type, String bucketName, String objectKey, String filePath, final upload.UploadCallback2 callback) {
        if (!initClient()) {
            if (callback != null) {
                callback.onFailure("OSS config is not ready");
            }
            return;
        }
        PutObjectRequest putObjectRequest;
        if (type == TYPE_IMAGE) {
            putObjectRequest = new PutObjectRequest(bucketName, objectKey, filePath);
        } else {
            // 媒体文件还没写完
            putObjectRequest = new PutObjectRequest(bucketName, objectKey, filePath);
        }
        if (callback != null) {
            callback.onStart();
        }
        putObjectRequest.setProgressCallback((request, currentSize, totalSize) -> notifyProgress(callback, request, currentSize, totalSize));
        ossClient.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Prefers the client exception's text, then the service exception's, and falls
                // back to a fixed message when both are null.
                if (callback != null) {
                    String message = "OSS upload failed";
                    if (clientExcepion != null) {
                        message = clientExcepion.toString();
                    } else if (serviceException != null) {
                        message = serviceException.toString();
                    }
                    callback.onFailure(message);
                }
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (callback != null) {
                    // The URL is OSS_FILE_URL, a slash and the object key; the bucket name is not
                    // part of it.
                    callback.onSuccess(result.getETag(), AppConstants.OSS_FILE_URL + "/" + objectKey);
                }
            }
        });
    }

    /**
     * rand is (random*9+1)*1000 truncated, a value from 1000 to 9999; for prefix img_, time 1234
     * and random 0.5 this gives img_ + 1234 + 5500 = img_12345500, with no separators.
     */
    public String buildObjectName(String prefix) {
        long timeMillis = System.currentTimeMillis();
        int rand = (int) ((Math.random() * 9 + 1) * 1000);
        return prefix + timeMillis + rand;
    }

    public void uploadImages(upload.UploadCallback2 callback, String bucketName, String namePrefix, String... files) {
        // Null or empty input returns without any callback; otherwise each file is uploaded
        // separately under its own name, and the shared callback gets events for all of them.
        if (files == null || files.length == 0) {
            return;
        }
        for (String file : files) {
            uploadFile(TYPE_IMAGE, bucketName, buildObjectName(namePrefix) + ".jpg", file, callback);
        }
    }

    /**
     * Video and audio uploads differ only in the .mp4 or .mp3 suffix added to the generated name.
     */
    public void uploadVideo(String file, String bucketName, String namePrefix, upload.UploadCallback2 callback) {
        uploadFile(TYPE_MEDIA, bucketName, buildObjectName(namePrefix) + ".mp4", file, callback);
    }

    public void uploadAudio(String file, String bucketName, String namePrefix, upload.UploadCallback2 callback) {
        uploadFile(TYPE_MEDIA, bucketName, buildObjectName(namePrefix) + ".mp3", file, callback);
    }
}

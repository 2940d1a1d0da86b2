/*
 * Uploads one file or content URI to OSS as a resumable upload whose progress record is kept on
 * external storage, so a cancelled upload can resume from it. The constructor fills the config
 * from OssConfigDefaults. Each upload then rebuilds the client through buildOssClient, picks
 * bucket and object key from the config's providers, and starts an asynchronous task whose
 * callbacks report to the UploadCallback2 and UploadProgressListener. The chosen endpoint passes
 * from buildOssClient to upload through currentEndpoint, and pause cancels the task last stored in
 * resumableTask.
 */
package com.dravator.xinhuasdk.ossUpload.oss;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.dravator.xinhuasdk.utils.FileUtils;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import upload.UploadCallback2;
import upload.UploadProgressListener;
import upload.Uploader;

import java.io.File;

public class OssRecordUploader implements Uploader<OssUploadInfo> {
    /**
     * Appended to the documents directory chosen in upload; the trailing slash makes it a
     * directory prefix.
     */
    private static final String RECORD_DIR = "/oss_record/";

    // 断点上传记录文件存储位置
    protected String recordPath;

    protected Context context;

    protected OssUploadConfig uploadConfig;
    protected OssUploadConfig defaultConfig;
    /**
     * Built anew by each upload that passes the checks in buildOssClient; the previous client is
     * simply replaced.
     */
    protected com.alibaba.sdk.android.oss.OSS ossClient;
    /**
     * Holds the task of the latest upload only. pause acts on this task, so starting a second
     * upload loses control over the first.
     */
    protected OSSAsyncTask resumableTask;
    private UploadCallback2 resultListener;
    private UploadProgressListener progressListener;
    /**
     * Written by buildOssClient and read right after by upload, which copies it into a final local
     * so the callbacks keep this upload's endpoint.
     */
    private String currentEndpoint;

    public OssRecordUploader(Context context, OssUploadConfig uploadConfig) {
        this.context = context;
        applyDefaultConfig(uploadConfig);
    }

    public OssRecordUploader(Context context) {
        this(context, null);
    }

    @Override
    public void setResultListener(UploadCallback2 resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void setProgressListener(UploadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Fills missing values from OssConfigDefaults.getDefaultConfig() and keeps values that are
     * already set. The passed config is modified in place. With a null argument the default object
     * itself becomes uploadConfig, so later writes to uploadConfig land on that object.
     */
    protected void applyDefaultConfig(OssUploadConfig uploadConfig) {
        this.uploadConfig = uploadConfig;
        defaultConfig = OssConfigDefaults.getDefaultConfig();

        if (this.uploadConfig == null) {
            this.uploadConfig = defaultConfig;
        }

        if (this.uploadConfig != null) {
            // 未配置的项使用默认配置补全
            if (defaultConfig != null && TextUtils.isEmpty(this.uploadConfig.getAccessKeyId())) {
                this.uploadConfig.setAccessKeyId(defaultConfig.getAccessKeyId());
            }
            if (defaultConfig != null && TextUtils.isEmpty(this.uploadConfig.getAccessKeySecret())) {
                this.uploadConfig.setAccessKeySecret(defaultConfig.getAccessKeySecret());
            }
            if (defaultConfig != null && TextUtils.isEmpty(this.uploadConfig.getEndpoint())) {
                this.uploadConfig.setEndpoint(defaultConfig.getEndpoint());
            }
            if (defaultConfig != null && this.uploadConfig.getEndpointProvider() == null) {
                this.uploadConfig.setEndpointProvider(defaultConfig.getEndpointProvider());
            }
            if (defaultConfig != null && this.uploadConfig.getBucketProvider() == null) {
                this.uploadConfig.setBucketProvider(defaultConfig.getBucketProvider());
            }
            if (defaultConfig != null && this.uploadConfig.getObjectKeyProvider() == null) {
                this.uploadConfig.setObjectKeyProvider(defaultConfig.getObjectKeyProvider());
            }
            if (defaultConfig != null && TextUtils.isEmpty(this.uploadConfig.getStsServerUrl())) {
                this.uploadConfig.setStsServerUrl(defaultConfig.getStsServerUrl());
            }
            if (defaultConfig != null && this.uploadConfig.getClientConfiguration() == null) {
                this.uploadConfig.setClientConfiguration(defaultConfig.getClientConfiguration());
            }
            if (defaultConfig != null && this.uploadConfig.getHttpDns() == null) {
                this.uploadConfig.setHttpDns(defaultConfig.getHttpDns());
            }

            if (defaultConfig != null && this.uploadConfig.getCredentialProvider() == null) {
                this.uploadConfig.setCredentialProvider(defaultConfig.getCredentialProvider());
            }

        }
    }

    /**
     * Each early return leaves ossClient and currentEndpoint as the previous call left them, so
     * upload may still proceed with an earlier client.
     */
    protected void buildOssClient(OssUploadInfo uploadInfo) {
        if (context == null) {
            return;
        }

        if (uploadConfig == null) {
            return;
        }

        // A client needs at least one credential source: a credential provider, an STS server URL,
        // or both the access key id and the secret. A key id without a secret, and nothing else,
        // stops here.
        if(uploadConfig.getCredentialProvider() == null && TextUtils.isEmpty(uploadConfig.getStsServerUrl()) &&
                (TextUtils.isEmpty(uploadConfig.getAccessKeyId()) || TextUtils.isEmpty(uploadConfig.getAccessKeySecret()))){
            return;
        }

        String endpoint;
        // The region picks the endpoint through the endpoint provider. When the region is empty,
        // no provider exists, or the provider returns empty for region "r", the configured
        // endpoint is used.
        if (uploadInfo != null && !TextUtils.isEmpty(uploadInfo.getRegion())
                && uploadConfig.getEndpointProvider() != null) {
            endpoint = uploadConfig.getEndpointProvider().provide(uploadInfo.getRegion());
            if (TextUtils.isEmpty(endpoint)) {
                endpoint = uploadConfig.getEndpoint();
            }
        } else {
            endpoint = uploadConfig.getEndpoint();
        }
        // The configured endpoint is kept as is. The callbacks read the chosen one from here.
        currentEndpoint = endpoint;

        ossClient = OssClientBuilder.with(context)
                .accessKeyId(uploadConfig.getAccessKeyId())
                .accessKeySecret(uploadConfig.getAccessKeySecret())
                .endpoint(endpoint)
                .stsServerUrl(uploadConfig.getStsServerUrl())
                .clientConfiguration(uploadConfig.getClientConfiguration())
                .httpDns(uploadConfig.getHttpDns())
                .credentialProvider(uploadConfig.getCredentialProvider())
                .build();
    }

    @Override
    public void upload(final OssUploadInfo uploadInfo) {
        buildOssClient(uploadInfo);
        if (ossClient == null) {
            return;
        }
        // Captured before the remaining checks so the callbacks, which run later, use the endpoint
        // of this call even if another upload rewrites currentEndpoint.
        final String uploadEndpoint = currentEndpoint;

        // buildOssClient already tolerates a null uploadInfo, so this check can come after it.
        if (uploadInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(uploadInfo.getFilePath())) {
            return;
        }

        // Both providers are keyed by the file path; a null from either, or a missing provider,
        // ends the upload quietly with no callback.
        String bucket = null;
        if (uploadConfig != null && uploadConfig.getBucketProvider() != null) {
            bucket = uploadConfig.getBucketProvider().provide(uploadInfo.getFilePath());
        }
        String objectKey = null;
        if (uploadConfig != null && uploadConfig.getObjectKeyProvider() != null) {
            objectKey = uploadConfig.getObjectKeyProvider().provide(uploadInfo.getFilePath());
        }
        if (bucket == null || objectKey == null) {
            return;
        }

        // 记录断点上传文件信息
        if (TextUtils.isEmpty(recordPath)) {
            // From Android 10 the record goes under the app's own external Documents directory. If
            // that storage is unavailable, the listener gets onFailure with no bucket or object
            // key set, and nothing is uploaded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File filesFile = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                if (null == filesFile) {
                    if (resultListener != null) {
                        OssResult ossResult = new OssResult();
                        ossResult.setId(uploadInfo.getId());
                        ossResult.setTag(uploadInfo.getTag());
                        ossResult.setRegion(uploadInfo.getRegion());
                        ossResult.setAccessKeyId(uploadConfig.getAccessKeyId());
                        ossResult.setAccessKeySecret(uploadConfig.getAccessKeySecret());
                        ossResult.setEndpoint(uploadEndpoint);
                        resultListener.onFailure(ossResult);
                    }
                    return;
                }
                recordPath = filesFile.getPath() + RECORD_DIR;
            } else {
                // Earlier versions use the shared public Documents directory.
                recordPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + RECORD_DIR;
            }
        }
        // Called on every upload so the record directory exists even if it was removed after
        // recordPath was cached.
        FileUtils.createDirectory(recordPath);

        String filePath = uploadInfo.getFilePath();
        final ResumableUploadRequest resumeableRequest;
        // A content URI string is turned into a Uri for the SDK; anything else is passed as a file
        // path.
        if (OssContentTypeHelper.isContentUri(filePath)) {
            resumeableRequest = new ResumableUploadRequest(bucket,
                    objectKey,
                    OssContentTypeHelper.toUri(filePath),
                    recordPath);
        } else {
            resumeableRequest = new ResumableUploadRequest(bucket,
                    objectKey,
                    filePath,
                    recordPath);
        }

        // Keeps the uploaded parts and the record on cancel, which lets a later upload of the same
        // file continue after pause.
        resumeableRequest.setDeleteUploadOnCancelling(false);

        // onPrepare fires before the task is created, and onStart fires right after it is
        // submitted.
        if (resultListener != null) {
            resultListener.onPrepare();
        }

        resumeableRequest.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {

            private int lastProgress = 0;

            @Override
            public void onProgress(ResumableUploadRequest longoss3req, long currentSize, long totalSize) {
                if (progressListener != null) {
                    // Truncated percent of bytes sent: 350 of 1000 gives 35. Starting from
                    // lastProgress 0, a callback at 5 is skipped, 12 is reported, 20 is skipped
                    // because it is below 22, and 22 is reported; from 80 on, every change is
                    // reported.
                    int p = (int) ((float) currentSize / totalSize * 100.0);
                    // 进度每增长10%或达到80%以上才回调
                    if (p != lastProgress && (p >= (lastProgress + 10) || p >= 80)) {
                        progressListener.onProgress(p);
                        lastProgress = p;
                    }
                }
            }
        });

        // The task is kept so pause can cancel it. The callbacks run asynchronously and read
        // uploadInfo and uploadConfig at the time they fire.
        resumableTask = ossClient.asyncResumableUpload(resumeableRequest, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                if (resultListener != null && request != null) {
                    String objectUrl = uploadEndpoint + File.separator + request.getBucketName() + File.separator + request.getObjectKey();
                    // The URL is also stored on the caller's uploadInfo before the listener is
                    // told.
                    uploadInfo.setUrl(objectUrl);

                    OssResult ossResult = new OssResult();
                    ossResult.setId(uploadInfo.getId());
                    ossResult.setTag(uploadInfo.getTag());
                    ossResult.setRegion(uploadInfo.getRegion());
                    ossResult.setAccessKeyId(uploadConfig.getAccessKeyId());
                    ossResult.setAccessKeySecret(uploadConfig.getAccessKeySecret());
                    ossResult.setEndpoint(uploadEndpoint);
                    ossResult.setBucket(request.getBucketName());
                    ossResult.setObjectKey(request.getObjectKey());

                    resultListener.onSuccess(ossResult);
                }
            }

            @Override
            public void onFailure(ResumableUploadRequest request,
                                  ClientException clientException,
                                  ServiceException serviceException) {
                // The client and service exceptions are not passed on; the listener receives only
                // the identifying fields of the upload.
                if (resultListener != null && request != null) {
                    OssResult ossResult = new OssResult();
                    ossResult.setId(uploadInfo.getId());
                    ossResult.setTag(uploadInfo.getTag());
                    ossResult.setRegion(uploadInfo.getRegion());
                    ossResult.setAccessKeyId(uploadConfig.getAccessKeyId());
                    ossResult.setAccessKeySecret(uploadConfig.getAccessKeySecret());
                    ossResult.setEndpoint(uploadEndpoint);
                    ossResult.setBucket(request.getBucketName());
                    ossResult.setObjectKey(request.getObjectKey());

                    resultListener.onFailure(ossResult);
                }
            }
        });

        if (resultListener != null) {
            resultListener.onStart();
        }
    }

    @Override
    public void pause() {
        // Only a task that is still running is cancelled; with no upload yet, or after completion,
        // pause does nothing.
        if (resumableTask != null && !resumableTask.isCanceled() && !resumableTask.isCompleted()) {
            resumableTask.cancel();
        }
    }
}

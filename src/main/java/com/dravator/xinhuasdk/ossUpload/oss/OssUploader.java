/*
 * Uploads one file or content URI to OSS in a single put request, with no record on disk and no
 * way to pause. Configuration defaults, client building and endpoint choice work as in
 * OssRecordUploader. The constructor fills the config, each upload rebuilds the client and passes
 * the chosen endpoint through currentEndpoint, and the callbacks report to UploadCallback2 and
 * UploadProgressListener. On success, buildObjectUrl turns endpoint, bucket and key into a URL
 * with the bucket in the host name.
 */
package com.dravator.xinhuasdk.ossUpload.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import upload.UploadCallback2;
import upload.UploadProgressListener;
import upload.Uploader;

import java.io.File;

public class OssUploader implements Uploader<OssUploadInfo> {

    protected Context context;

    /**
     * Holds the caller's config after it is filled in place from the defaults, or the default
     * object itself when no config was given.
     */
    protected OssUploadConfig uploadConfig;
    protected OssUploadConfig defaultConfig;
    protected com.alibaba.sdk.android.oss.OSS ossClient;
    /**
     * Holds the latest put task; pause does not use it.
     */
    protected OSSAsyncTask resumableTask;
    private UploadCallback2 resultListener;
    private UploadProgressListener progressListener;
    /**
     * Set by buildOssClient and copied by upload into a final local for the callbacks.
     */
    private String currentEndpoint;

    public OssUploader(Context context, OssUploadConfig uploadConfig) {
        this.context = context;
        applyDefaultConfig(uploadConfig);
    }

    /**
     * Without a config every setting comes from OssConfigDefaults. If that is null too,
     * uploadConfig stays null and buildOssClient never builds a client.
     */
    public OssUploader(Context context) {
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
     * 构建对象可访问URL
     * @param endpoint 终端节点
     * @param bucket 存储桶名称
     * @param objectKey 对象名称
     * <p>
     * 1.将bucket插入到endpoint协议（http/https）后
     * 2.用对象名称拼接
     *
     * @return 对象可访问URL，无效返回空串
     */
    public String buildObjectUrl(String endpoint, String bucket, String objectKey) {
        String objectUrl = endpoint + File.separator + objectKey;

        if(TextUtils.isEmpty(objectUrl)){
            return "";
        }

        // The bucket goes right after the scheme, so it becomes the first label of the host name.
        if (objectUrl.startsWith("http://")) {
            StringBuilder sb = new StringBuilder(objectUrl);
            sb.insert("http://".length(), bucket + ".");
            return sb.toString();
        } else if (objectUrl.startsWith("https://")) {
            StringBuilder sb = new StringBuilder(objectUrl);
            sb.insert("https://".length(), bucket + ".");
            return sb.toString();
        } else {
            // With no recognised scheme the bucket is put in front: "host/k" becomes "b.host/k".
            StringBuilder sb = new StringBuilder(objectUrl);
            sb.insert(0, bucket + ".");
            return sb.toString();
        }
    }

    /**
     * Fills missing values from OssConfigDefaults.getDefaultConfig() and keeps values that are
     * already set. The passed config is modified in place. With a null argument the default object
     * itself becomes uploadConfig and receives later writes to uploadConfig.
     */
    protected void applyDefaultConfig(OssUploadConfig uploadConfig) {
        // Only empty strings and null providers are filled, so a value the caller set is never
        // replaced.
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
     * Each early return keeps the previous ossClient and currentEndpoint, so an uploader that once
     * built a client keeps using it.
     */
    protected void buildOssClient(OssUploadInfo uploadInfo) {
        if (context == null) {
            return;
        }

        if (uploadConfig == null) {
            return;
        }

        // Needs a credential provider, an STS server URL, or both the key id and the secret;
        // otherwise no client is built.
        if(uploadConfig.getCredentialProvider() == null && TextUtils.isEmpty(uploadConfig.getStsServerUrl()) &&
                (TextUtils.isEmpty(uploadConfig.getAccessKeyId()) || TextUtils.isEmpty(uploadConfig.getAccessKeySecret()))){
            return;
        }

        String endpoint;
        // Region "r" asks the endpoint provider; an empty answer, an empty region or a missing
        // provider falls back to the configured endpoint.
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

        // The client receives every credential source the config holds; which one it prefers is
        // decided by OssClientBuilder.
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
        // Captured so that a later upload that rewrites currentEndpoint cannot change the URL or
        // the result of this one.
        final String uploadEndpoint = currentEndpoint;

        // buildOssClient accepts a null uploadInfo, so this check can follow it.
        if (uploadInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(uploadInfo.getFilePath())) {
            return;
        }

        // Bucket and key come from providers keyed by the file path; a null from either, or a
        // missing provider, ends the upload with no callback.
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

        // There is no record directory here: the whole file goes in one put, so an interrupted
        // transfer has no saved progress to continue from.
        String filePath = uploadInfo.getFilePath();
        final PutObjectRequest put;
        // A content URI string becomes a Uri; anything else is treated as a file path.
        if (OssContentTypeHelper.isContentUri(filePath)) {
            put = new PutObjectRequest(bucket,
                    objectKey,
                    OssContentTypeHelper.toUri(filePath));
        } else {
            put = new PutObjectRequest(bucket,
                    objectKey,
                    filePath);
        }

        // onPrepare fires before the task is created, and onStart fires right after it is
        // submitted.
        if (resultListener != null) {
            resultListener.onPrepare();
        }

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {

            private int lastProgress = 0;

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (progressListener != null) {
                    // Truncated percent: 999 of 1000 bytes gives 99.
                    int p = (int) ((float) currentSize / totalSize * 100.0);
                    // Reports each rise of at least one whole percent, for example 3, 4 and 7 from
                    // successive callbacks, and never a repeat or a drop.
                    if (p != lastProgress && p > lastProgress) {
                        progressListener.onProgress(p);
                        lastProgress = p;
                    }
                }
            }
        });

        // The callbacks run asynchronously and read uploadInfo and uploadConfig when they fire.
        resumableTask = ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (resultListener != null && request != null) {
                    // Unlike the resumable uploader, this URL puts the bucket in the host name.
                    String objectUrl = buildObjectUrl(uploadEndpoint, request.getBucketName(), request.getObjectKey());
                    // Stored on the caller's uploadInfo before the listener hears of the success.
                    uploadInfo.setUrl(objectUrl);

                    // The result repeats the configured key id and secret, along with the upload's
                    // id, tag, region, endpoint, bucket and key.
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
            public void onFailure(PutObjectRequest request,
                                  ClientException clientException,
                                  ServiceException serviceException) {
                // The exceptions are dropped; the listener gets only the identifying fields, the
                // bucket and the key.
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

    /**
     * Does nothing: a started put runs on to success or failure.
     */
    @Override
    public void pause() {
    }
}

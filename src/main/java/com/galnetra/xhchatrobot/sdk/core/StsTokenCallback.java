/*
 * Takes the upload-credential reply and builds an OSS client from its temporary key id, secret and
 * token. It passes that client, with the stored object key, to the ChatRobotImpl upload step.
 * Every failure on this path (network, non-2xx or malformed body) reaches the UploadCallback as
 * one fixed message.
 */
package com.galnetra.xhchatrobot.sdk.core;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.google.gson.JsonObject;
import com.galnetra.xhchatrobot.sdk.net.UploadCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StsTokenCallback implements Callback<JsonObject> {
    final ChatRobotImpl uploader;
    final UploadCallback callback;
    final String objectKey;

    StsTokenCallback(ChatRobotImpl uploader, UploadCallback callback, String objectKey) {
        this.uploader = uploader;
        this.callback = callback;
        this.objectKey = objectKey;
    }

    @Override
    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
        callback.onFailure("获取上传授权失败");
    }

    @Override
    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
        if (!response.isSuccessful()) {
            callback.onFailure("获取上传授权失败");
            return;
        }
        try {
            // All three fields come from the same data object; if any is absent, the catch below
            // reports failure.
            JsonObject body = response.body();
            String accessKeyId = body.getAsJsonObject("data").get("accessKeyId").getAsString();
            String accessKeySecret = body.getAsJsonObject("data").get("accessKeySecret").getAsString();
            String token = body.getAsJsonObject("data").get("token").getAsString();
            // Fixed storage endpoint used for every upload client built here.
            String extUrl = "https://oss-cn-hangzhou.aliyuncs.com";
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, token);
            // Uses the application context kept statically on ChatRobotImpl rather than one passed
            // in.
            OSSClient oss = new OSSClient(ChatRobotImpl.application, extUrl, credentialProvider);
            // Called inside the try, so an exception thrown while starting the upload is also
            // reported as an authorization failure.
            uploader.uploadAudioFile(oss, objectKey, callback);
        } catch (Exception e) {
            callback.onFailure("获取上传授权失败");
        }
    }
}

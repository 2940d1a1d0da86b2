/*
 * Turns one poll of a recognition task into a single call on the TranslateCallback: finished text,
 * a still-working notice, or a failure. The status string in the data object picks the branch, and
 * any parse error is reported as a failure.
 */
package com.galnetra.xhchatrobot.sdk.core;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.galnetra.xhchatrobot.sdk.net.TranslateCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RecognizeResultCallback implements Callback<JsonObject> {
    final ChatRobotImpl uploader;
    final TranslateCallback callback;

    RecognizeResultCallback(ChatRobotImpl uploader, TranslateCallback callback) {
        this.uploader = uploader;
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
        callback.onFailure("识别失败");
    }

    // status "0":识别完成，"1":未识别、排队中，"2":识别中，其他:识别失败
    @Override
    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
        // A rejected HTTP response gets its own message, distinct from a failed recognition.
        if (!response.isSuccessful()) {
            callback.onFailure("网络故障");
            return;
        }
        try {
            JsonObject body = response.body();
            String status = body.getAsJsonObject("data").get("status").getAsString();
            switch (status) {
                case "0":
                    // Text is read only for status "0"; e.g. {"data":{"status":"0","text":"你好"}}
                    // delivers 你好 to onSuccess.
                    String result = body.getAsJsonObject("data").get("text").getAsString();
                    callback.onSuccess(result);
                    break;
                case "1":
                    callback.onTranslating("未识别、排队中");
                    break;
                case "2":
                    callback.onTranslating("识别中");
                    break;
                // Any status other than 0, 1 or 2 ends the task as failed.
                default:
                    callback.onFailure("识别失败");
                    break;
            }
        } catch (Exception e) {
            // Covers a null body and missing status or text fields.
            callback.onFailure("识别失败");
        }
    }
}

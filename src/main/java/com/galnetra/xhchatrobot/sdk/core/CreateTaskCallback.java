/*
 * Handles the reply to the request that creates a recognition task. It reports the task id from
 * data.taskId, or a fixed failure message, through the UploadCallback held by the given
 * UploadCompletionListener.
 */
package com.galnetra.xhchatrobot.sdk.core;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CreateTaskCallback implements Callback<JsonObject> {
    final UploadCompletionListener listener;

    CreateTaskCallback(UploadCompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
        listener.callback.onFailure("创建语音识别任务失败");
    }

    @Override
    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
        // Non-2xx responses fail without reading the body.
        if (!response.isSuccessful()) {
            listener.callback.onFailure("创建语音识别任务失败");
            return;
        }
        try {
            JsonObject body = response.body();
            // A null body, missing data object or missing taskId throws here and is reported as
            // the same failure below.
            String taskId = body.getAsJsonObject("data").get("taskId").getAsString();
            listener.callback.onSuccess(taskId);
        } catch (Exception e) {
            listener.callback.onFailure("创建语音识别任务失败");
        }
    }
}

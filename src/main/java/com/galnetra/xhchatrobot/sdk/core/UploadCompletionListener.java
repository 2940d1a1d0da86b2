/*
 * Reacts to the end of an audio upload to object storage. On success it posts a signed form
 * request that creates a recognition task for the uploaded object. CreateTaskCallback handles the
 * reply and reports through this listener's UploadCallback. On failure it reports one fixed
 * message to that callback first, then logs the local exception trace or the service error
 * details.
 */
package com.galnetra.xhchatrobot.sdk.core;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonObject;
import com.galnetra.xhchatrobot.sdk.util.Logger;
import com.galnetra.xhchatrobot.sdk.net.RobotApiHolder;
import com.galnetra.xhchatrobot.sdk.net.UploadCallback;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

class UploadCompletionListener implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    final ChatRobotImpl uploader;
    final UploadCallback callback;

    UploadCompletionListener(ChatRobotImpl uploader, UploadCallback callback) {
        this.uploader = uploader;
        this.callback = callback;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // Signing parameters come from ChatRobotImpl and travel separately from the form body.
        Map options = uploader.buildSignedParams();
        Map<String, Object> body = new HashMap<>();
        body.put("utdid", ChatRobotImpl.utdid);
        // The object key comes from the static field on ChatRobotImpl, not from the finished
        // request.
        body.put("resourceurl", ChatRobotImpl.uploadObjectKey);
        String url = "https://api.voicehub.example/voice/recognize/createtask";
        Call<JsonObject> response = RobotApiHolder.getApi().postFormData(
                url, options, body);
        // Passing this lets CreateTaskCallback reach the same UploadCallback with the task id.
        response.enqueue(new CreateTaskCallback(this));
    }

    @Override
    public void onFailure(PutObjectRequest request, @Nullable ClientException clientException,
                          @Nullable ServiceException serviceException) {
        // The caller is told before any diagnostics are logged; either exception may be null.
        callback.onFailure("上传文件失败");
        // 请求异常
        if (clientException != null) {
            // 本地异常
            clientException.printStackTrace();
        }
        // Service errors carry error code, request and host ids that identify the failed call on
        // the storage side.
        if (serviceException != null) {
            // 服务异常
            Logger.debug("ErrorCode", serviceException.getErrorCode());
            Logger.debug("RequestId", serviceException.getRequestId());
            Logger.debug("HostId", serviceException.getHostId());
            Logger.debug("RawMessage", serviceException.getRawMessage());
        }
    }
}

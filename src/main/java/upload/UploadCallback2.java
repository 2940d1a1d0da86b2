package upload;

import com.dravator.xinhuasdk.ossUpload.oss.OssResult;

/**
 * 上传过程回调：准备、开始、成功、失败，以及回到空闲（按需覆写）。
 * The framework's uploaders report OssResult; OssService.uploadFile reports progress, then the
 * object's ETag and the address it is read back from, or the reason it failed.
 */
public interface UploadCallback2 {
    default void onPrepare() {
    }

    default void onStart() {
    }

    default void onProgress(long currentSize, long totalSize) {
    }

    default void onSuccess(OssResult result) {
    }

    default void onSuccess(String etag, String url) {
    }

    default void onFailure(OssResult result) {
    }

    default void onFailure(String message) {
    }

    default void onIdle() {
    }
}

package upload;

import com.dravator.xinhuasdk.ossUpload.oss.OssResult;

/**
 * 上传过程回调：准备、开始、成功、失败，以及回到空闲（按需覆写）
 */
public interface UploadCallback2 {
    default void onPrepare() {
    }

    default void onStart() {
    }

    default void onSuccess(OssResult result) {
    }

    default void onFailure(OssResult result) {
    }

    default void onIdle() {
    }
}

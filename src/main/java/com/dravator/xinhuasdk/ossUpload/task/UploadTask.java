/*
 * Defines the contract of one upload job: its identity (task id plus object key), its
 * configuration, progress, result url, pause and resume flags, and its listener. The STATE_
 * constants are the values getState() returns and onStateChanged reports, running from idle
 * through started to succeeded or failed, with paused as a side state.
 */
package com.dravator.xinhuasdk.ossUpload.task;

import com.dravator.xinhuasdk.ossUpload.oss.OssResult;
import com.dravator.xinhuasdk.ossUpload.oss.OssUploadConfig;

public interface UploadTask {
    /**
     * 文件上传初始状态（暂停，错误）
     */
    int STATE_IDLE = 0;
    /**
     * 文件开始上传状态
     */
    int STATE_STARTED = 1;
    /**
     * 文件上传完毕状态
     */
    int STATE_SUCCEEDED = 2;
    /**
     * 文件上传失败状态
     */
    int STATE_FAILED = 3;

    /**
     * 暂停上传的状态
     */
    int STATE_PAUSED = 4;

    void execute();

    String getTaskId();

    String getObjectKey();

    OssUploadConfig getConfig();

    void setConfig(OssUploadConfig config);

    void setState(int state);

    void setProgress(int progress);

    void setTaskId(String taskId);

    String getResultUrl();

    boolean isPausable();

    boolean isResumable();

    int getState();

    void pause();

    void resume();

    void setPausable(boolean pausable);

    OssResult getResult();

    void setObjectKey(String objectKey);

    void setResumable(boolean resumable);

    int getProgress();

    void setListener(UploadTaskListener listener);
}

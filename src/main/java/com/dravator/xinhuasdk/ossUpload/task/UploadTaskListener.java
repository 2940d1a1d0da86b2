/*
 * Callbacks an upload task fires for progress, state changes, success, failure and pause;
 * listeners are Serializable.
 */
package com.dravator.xinhuasdk.ossUpload.task;

import java.io.Serializable;

public interface UploadTaskListener extends Serializable {
    void onFailed(UploadTask task);

    void onSucceeded(UploadTask task);

    void onProgress(UploadTask task);

    void onStateChanged(UploadTask task, int oldState, int newState);

    void onPaused(UploadTask task);
}

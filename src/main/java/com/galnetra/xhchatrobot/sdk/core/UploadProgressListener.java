/*
 * Forwards upload progress from object storage to the caller's UploadCallback, logging each byte
 * count pair first.
 */
package com.galnetra.xhchatrobot.sdk.core;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.galnetra.xhchatrobot.sdk.util.Logger;
import com.galnetra.xhchatrobot.sdk.net.UploadCallback;

class UploadProgressListener implements OSSProgressCallback<PutObjectRequest> {
    final ChatRobotImpl uploader;
    final UploadCallback callback;

    UploadProgressListener(ChatRobotImpl uploader, UploadCallback callback) {
        this.uploader = uploader;
        this.callback = callback;
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        Logger.verbose("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
        // Passes the raw counts, e.g. 2048 of 8192 bytes, so the caller computes any percentage
        // itself.
        callback.onLoading(currentSize, totalSize);
    }
}

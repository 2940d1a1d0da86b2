/*
 * Reports an audio upload: byte progress, the file id on success, or an error message.
 */
package com.galnetra.xhchatrobot.sdk.net;

import androidx.annotation.Keep;

@Keep
public interface UploadCallback {

    @Keep
    void onLoading(long currentSize, long totalSize);

    @Keep
    void onSuccess(String fileId);

    @Keep
    void onFailure(String error);
}

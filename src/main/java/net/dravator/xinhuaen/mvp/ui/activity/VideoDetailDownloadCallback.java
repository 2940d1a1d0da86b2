/*
 * Turns download results from DownloadUtils into short toasts for VideoDetailActivity. Failure and
 * success each show a fixed message, and start and progress events are ignored.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import androidx.annotation.Nullable;

import com.dravator.xinhuasdk.utils.HToast;

import net.dravator.xinhuaen.app.utils.DownloadUtils;

class VideoDetailDownloadCallback implements DownloadUtils.DownloadCallback {

    final VideoDetailActivity activity;

    VideoDetailDownloadCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(float now, long total) {

    }

    @Override
    public void onError() {
        HToast.showShort("Download fail");
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(@Nullable String path) {
        HToast.showShort("Download success");
    }
}

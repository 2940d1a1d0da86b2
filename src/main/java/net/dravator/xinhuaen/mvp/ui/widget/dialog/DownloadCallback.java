/*
 * Download listener that VideoWebViewDialog hands to DownloadUtils.download. It ignores start and
 * progress events and only shows a short toast when the download succeeds or fails.
 */
package net.dravator.xinhuaen.mvp.ui.widget.dialog;

import androidx.annotation.Nullable;

import com.dravator.xinhuasdk.utils.HToast;

import net.dravator.xinhuaen.app.utils.DownloadUtils;

class DownloadCallback implements DownloadUtils.DownloadCallback {

    final VideoWebViewDialog outer;

    DownloadCallback(VideoWebViewDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(float progress, long total) {

    }

    @Override
    public void onSuccess(@Nullable String path) {
        HToast.show("Download success");
    }

    @Override
    public void onError() {
        HToast.show("Download fail");
    }
}

/*
 * Reports the outcome of a download as a short toast: success and failure each show a fixed
 * message, while start and progress updates are ignored and the downloaded file path is not used.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import androidx.annotation.Nullable;

import com.dravator.xinhuasdk.utils.HToast;

import net.dravator.xinhuaen.app.utils.DownloadUtils;

class DownloadToastCallback implements DownloadUtils.DownloadCallback {
    final NewsDetailActivity activity;

    DownloadToastCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(@Nullable String file) {


        HToast.showShort("Download success");
    }

    @Override
    public void onStart() {


    }

    @Override
    public void onProgress(float progress, long downloaded) {

    }

    @Override
    public void onError() {
        HToast.showShort("Download fail");
    }
}

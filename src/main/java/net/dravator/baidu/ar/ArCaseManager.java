/*
 * Starts a case download on a ContentCloud and forwards its progress and result to the callback,
 * tagging progress with the key. It remembers the cloud so that release can cancel the download,
 * and release then clears both references.
 */
package net.dravator.baidu.ar;

import com.baidu.ar.content.ContentCloud;
import com.baidu.ar.content.IARCaseInfo;

/**
 * Fetches an AR case by its key from the content cloud and reports the result once.
 */
public class ArCaseManager {

    public interface ArDownloadCallback {
        void onProgress(String key, int progress);

        void onDownloaded(IARCaseInfo caseInfo, boolean success);
    }

    private ArDownloadCallback downloadCallback;
    private ContentCloud contentCloud;

    public void setDownloadCallback(ArDownloadCallback callback) {
        this.downloadCallback = callback;
    }

    public void startDownload(ContentCloud cloud, final String key) {
        // Only the latest cloud is kept, so after a second startDownload, release cancels only
        // that one.
        contentCloud = cloud;
        cloud.downloadCase(key, new ContentCloud.DownloadListener() {
            @Override
            public void onProgress(int progress) {
                // The field is read at each event, so a callback set after startDownload still
                // takes effect, and after release events are ignored.
                if (downloadCallback != null) {
                    downloadCallback.onProgress(key, progress);
                }
            }

            @Override
            public void onResult(IARCaseInfo caseInfo, boolean success) {
                if (downloadCallback != null) {
                    downloadCallback.onDownloaded(caseInfo, success);
                }
            }
        });
    }

    public void release() {
        if (contentCloud != null) {
            contentCloud.cancelDownload();
            contentCloud = null;
        }
        downloadCallback = null;
    }
}

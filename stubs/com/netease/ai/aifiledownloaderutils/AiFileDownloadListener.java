// Stand-in for the NetEase AI file downloader's AiFileDownloadListener: progress of one download task.
package com.netease.ai.aifiledownloaderutils;

public interface AiFileDownloadListener {
    void progress(String tag, int progress);

    void completed(String tag);

    void paused(String tag);

    void error(String tag, int errCode, String errMsg);

    void cancel(String tag);
}

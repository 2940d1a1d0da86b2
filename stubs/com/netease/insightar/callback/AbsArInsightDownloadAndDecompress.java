// Stand-in for NetEase InsightAR's AbsArInsightDownloadAndDecompress: download and unzip progress of
// an AR resource.
package com.netease.insightar.callback;

public abstract class AbsArInsightDownloadAndDecompress {
    public abstract void onDownloadStart(String fileUrl);

    public abstract void onDownloadProgress(String fileUrl, int progress);

    public abstract void onDownloadError(String fileUrl, int responseCode, String desc);

    public abstract void onDownloadPause(String fileUrl);

    public abstract void onDownloadResume(String fileUrl);

    public abstract void onDownloadSucc(String fileUrl);

    public abstract void unZipStart(String fileUrl);

    public abstract void unZipEnd(String fileUrl, String unzipDirectory);
}

// Stand-in for NetEase InsightAR's AbsArInsightDataCallback: the AR server's answer, then the download
// and unzip of the resource it names.
package com.netease.insightar.callback;

public abstract class AbsArInsightDataCallback<T> extends AbsArInsightDownloadAndDecompress
        implements OnArInsightNetworkDataObtainCallback<T> {
}

// Stand-in for NetEase InsightAR's OnArInsightNetworkDataObtainCallback: the answer of the AR server.
package com.netease.insightar.callback;

public interface OnArInsightNetworkDataObtainCallback<T> {
    void onNetworkDataSucc(T data);

    void onNetworkDataError(int errCode, String errDesc);
}

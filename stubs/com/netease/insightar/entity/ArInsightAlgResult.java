// Stand-in for NetEase InsightAR's ArInsightAlgResult: the tracking engine's state.
package com.netease.insightar.entity;

public class ArInsightAlgResult {
    private final int arState;
    private final int errorCode;

    public ArInsightAlgResult(int arState, int errorCode) {
        this.arState = arState;
        this.errorCode = errorCode;
    }

    public int getArState() {
        return arState;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

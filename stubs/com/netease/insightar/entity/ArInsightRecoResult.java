// Stand-in for NetEase InsightAR's ArInsightRecoResult: the cloud-recognition resource.
package com.netease.insightar.entity;

public class ArInsightRecoResult {
    private final String resourceUrl;

    public ArInsightRecoResult(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }
}

// Stand-in for NetEase InsightAR's ArInsightRenderResult: the scene the AR view shows.
package com.netease.insightar.entity;

public class ArInsightRenderResult {
    private final String eventId;
    private final String resourcePath;

    public ArInsightRenderResult(String eventId, String resourcePath) {
        this.eventId = eventId;
        this.resourcePath = resourcePath;
    }

    public String getEventId() {
        return eventId;
    }

    public String getResourcePath() {
        return resourcePath;
    }
}

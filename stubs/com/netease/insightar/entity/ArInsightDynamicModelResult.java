// Stand-in for NetEase InsightAR's ArInsightDynamicModelResult: a model to add to the running scene.
package com.netease.insightar.entity;

public class ArInsightDynamicModelResult {
    private final String eventId;
    private final String command;
    private final String resourceUrl;

    public ArInsightDynamicModelResult(String eventId, String command, String resourceUrl) {
        this.eventId = eventId;
        this.command = command;
        this.resourceUrl = resourceUrl;
    }

    public String getEventId() {
        return eventId;
    }

    public String getCommand() {
        return command;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }
}

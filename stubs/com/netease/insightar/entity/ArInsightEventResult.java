// Stand-in for NetEase InsightAR's ArInsightEventResult: one AR event as the AR server describes it,
// with the folder it is unpacked to once downloaded.
package com.netease.insightar.entity;

public class ArInsightEventResult {
    public enum ScreenOrientation {PORTRAIT, LANDSCAPE}

    private final String eventId;
    private final String resourceUrl;
    private final ScreenOrientation eventOrientation;
    private final String localResourcePath;

    public ArInsightEventResult(String eventId, String resourceUrl, ScreenOrientation eventOrientation,
                                String localResourcePath) {
        this.eventId = eventId;
        this.resourceUrl = resourceUrl;
        this.eventOrientation = eventOrientation;
        this.localResourcePath = localResourcePath;
    }

    public String getEventId() {
        return eventId;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public ScreenOrientation getEventOrientation() {
        return eventOrientation;
    }

    /** The unpacked resource folder, or null while the event is not downloaded. */
    public String getLocalResourcePath() {
        return localResourcePath;
    }
}

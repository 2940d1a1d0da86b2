// Stand-in for NetEase InsightAR's OpenUrl3dEventMessage: the scene asks the app to open a link.
package com.netease.insightar.entity.message;

public class OpenUrl3dEventMessage implements IAr3dEventMessage {
    public static final int TYPE = 108;

    private final String openUrl;

    public OpenUrl3dEventMessage(String openUrl) {
        this.openUrl = openUrl;
    }

    @Override
    public int type() {
        return TYPE;
    }

    public String getOpenUrl() {
        return openUrl;
    }
}

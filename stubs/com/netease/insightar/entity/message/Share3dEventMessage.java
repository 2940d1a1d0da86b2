// Stand-in for NetEase InsightAR's Share3dEventMessage: the scene asks the app to share, with a logo
// image to put on the shared picture.
package com.netease.insightar.entity.message;

public class Share3dEventMessage implements IAr3dEventMessage {
    public static final int TYPE = 111;

    private final String logoBitmapPath;

    public Share3dEventMessage(String logoBitmapPath) {
        this.logoBitmapPath = logoBitmapPath;
    }

    @Override
    public int type() {
        return TYPE;
    }

    public String getLogoBitmapPath() {
        return logoBitmapPath;
    }
}

// Stand-in for NetEase InsightAR's Common3dEventMessage: a scene event with a plain text message.
package com.netease.insightar.entity.message;

public class Common3dEventMessage implements IAr3dEventMessage {
    private final int type;
    private final int source;
    private String commonMessage;

    public Common3dEventMessage(int type, int source) {
        this.type = type;
        this.source = source;
    }

    @Override
    public int type() {
        return type;
    }

    public int getSource() {
        return source;
    }

    public String getCommonMessage() {
        return commonMessage;
    }

    public void setCommonMessage(String commonMessage) {
        this.commonMessage = commonMessage;
    }
}

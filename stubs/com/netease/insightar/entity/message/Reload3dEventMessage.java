// Stand-in for NetEase InsightAR's Reload3dEventMessage: the scene asks to reload, or to switch to
// another event (pid).
package com.netease.insightar.entity.message;

public class Reload3dEventMessage implements IAr3dEventMessage {
    public static final int TYPE = 102;

    private final String pid;

    public Reload3dEventMessage(String pid) {
        this.pid = pid;
    }

    @Override
    public int type() {
        return TYPE;
    }

    public String getPid() {
        return pid;
    }
}

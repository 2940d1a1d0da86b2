// Stand-in for NetEase InsightAR's ExecuteScript3dEventMessage: the scene asks the app to run a script.
package com.netease.insightar.entity.message;

public class ExecuteScript3dEventMessage implements IAr3dEventMessage {
    public static final int TYPE = 100;

    private final String scriptName;

    public ExecuteScript3dEventMessage(String scriptName) {
        this.scriptName = scriptName;
    }

    @Override
    public int type() {
        return TYPE;
    }

    public String getScriptName() {
        return scriptName;
    }
}

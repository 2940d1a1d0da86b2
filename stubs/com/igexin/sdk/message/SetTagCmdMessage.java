// Stand-in for Getui's SetTagCmdMessage: the outcome of a set-tag command.
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    public static final int ACTION = 10009;

    private final String sn;
    private final String code;

    public SetTagCmdMessage(String appid, String clientId, String sn, String code) {
        super(ACTION, appid, clientId);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}

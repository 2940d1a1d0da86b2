/*
 * Collects a third-party login's public key, nickname and head image, with base fields filled from
 * a caller-supplied Context.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

public class ThirdLoginParam extends BaseCommParam {

    public String publicKey;
    public String userNick;
    public String userHead;

    public ThirdLoginParam(Context context) {
        super(context);
        // This runs after the superclass constructor, so its value replaces whatever clientLable
        // the base class set.
        clientLable = getClientLable(context);
    }

    public ThirdLoginParam publicKey(String publicKey) {
        this.publicKey = publicKey;
        return this;
    }

    public ThirdLoginParam userHead(String userHead) {
        this.userHead = userHead;
        return this;
    }

    public ThirdLoginParam userNick(String userNick) {
        this.userNick = userNick;
        return this;
    }
}

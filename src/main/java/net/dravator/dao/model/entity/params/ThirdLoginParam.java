/*
 * Request parameters for a third-party login: a nickname, a head image and a public key, added to
 * the common client fields through chainable setters.
 */
package net.dravator.dao.model.entity.params;

import net.dravator.common.utils.AppContext;

public class ThirdLoginParam extends BaseCommParam {
    public ThirdLoginParam() {
        // Runs after the base constructor has already filled clientLable, and reads it again
        // through getClientLable. clientLabel keeps the value that the base constructor copied.
        clientLable = getClientLable(AppContext.getApplication());
    }

    /**
     * 用户昵称
     */
    public String userNick;
    /**
     * 用户头像
     */
    public String userHead;
    /**
     * 登录类型
     */
    public String publicKey;


    public ThirdLoginParam userNick(String userNick) {
        this.userNick = userNick;
        return this;
    }

    public ThirdLoginParam userHead(String userHead) {
        this.userHead = userHead;
        return this;
    }

    public ThirdLoginParam publicKey(String publicKey) {
        this.publicKey = publicKey;
        return this;
    }
}

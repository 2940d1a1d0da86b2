/*
 * Holds a new email and a password string for an email update. The password is stored exactly as
 * passed, since nothing here encodes it, and both setters chain.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import net.dravator.xinhuaen.app.EnApp;

public class UpdateUserEmailParam extends BaseCommParam {

    public String email;
    public String encodedPwd;

    public UpdateUserEmailParam() {
        super(EnApp.getAppContext());
    }

    public UpdateUserEmailParam setEmail(String email) {
        this.email = email;
        return this;
    }

    public UpdateUserEmailParam setEncodedPwd(String encodedPwd) {
        this.encodedPwd = encodedPwd;
        return this;
    }
}

/*
 * Gathers profile fields for a user-info update. Each fluent setter writes one field and returns
 * this, so a caller sets only the fields it changes. The other fields stay null, or 0 for id and
 * sex.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import net.dravator.xinhuaen.app.EnApp;

public class UpdateUserInfoParam extends BaseCommParam {

    public long id;
    public String userNick;
    public int sex;
    public String region;

    public String email;
    public String mobile;
    public String userHead;
    public String userBirthday;
    public String userSignature;
    public UpdateUserInfoParam() {
        super(EnApp.getAppContext());
    }

    public UpdateUserInfoParam id(long id) {
        this.id = id;
        return this;
    }

    public UpdateUserInfoParam sex(int sex) {
        this.sex = sex;
        return this;
    }

    /**
     * address is not declared in this class, so the value goes into the field inherited from
     * BaseCommParam.
     */
    public UpdateUserInfoParam userAddress(String address) {
        this.address = address;
        return this;
    }

    public UpdateUserInfoParam userBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
        return this;
    }

    /**
     * The value is stored in region; the method name and field name differ here, as they do when
     * userNickName writes userNick.
     */
    public UpdateUserInfoParam userCountry(String region) {
        this.region = region;
        return this;
    }

    public UpdateUserInfoParam userEmail(String email) {
        this.email = email;
        return this;
    }

    public UpdateUserInfoParam userHead(String userHead) {
        this.userHead = userHead;
        return this;
    }

    public UpdateUserInfoParam userMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public UpdateUserInfoParam userNickName(String userNickName) {
        this.userNick = userNickName;
        return this;
    }

    public UpdateUserInfoParam userSignature(String userSignature) {
        this.userSignature = userSignature;
        return this;
    }
}

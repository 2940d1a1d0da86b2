/*
 * Carries the fields of a user-profile update as public fields. Each one can be set through a
 * chaining method that returns the same instance, e.g. new
 * UpdateUserInfoParam().id(7).userNickName("a").sex(1).
 */
package net.dravator.dao.model.entity.params;

public class UpdateUserInfoParam extends BaseCommParam {

    /**
     * id and sex are primitives, so an update that never calls id(...) or sex(...) carries 0 for
     * them rather than null.
     */
    public long id;
    public int sex;
    public String region;
    public String userBirthday;
    public String email;
    public String userHead;
    public String mobile;
    public String userNick;
    public String userSignature;

    public UpdateUserInfoParam id(long id) {
        this.id = id;
        return this;
    }

    public UpdateUserInfoParam sex(int sex) {
        this.sex = sex;
        return this;
    }

    // address is inherited from BaseCommParam
    public UpdateUserInfoParam userAddress(String address) {
        this.address = address;
        return this;
    }

    public UpdateUserInfoParam userBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
        return this;
    }

    /**
     * Writes region, not a field named country; userEmail, userMobile and userNickName likewise
     * write email, mobile and userNick, so the method name does not always match the field.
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

    public UpdateUserInfoParam userSignature(String signature) {
        this.userSignature = signature;
        return this;
    }
}

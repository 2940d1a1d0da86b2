/*
 * Holds user data returned from a login; email, birthday and signature are typed Object, so
 * callers must check their runtime type.
 */
package net.dravator.dao.model.entity.response;

public class ThirdLoginResult {
    public int appId;
    public Object email;
    public int isFirstLogin;
    public int loginType;
    public int sex;
    public String userAccount;
    public Object userBirthday;
    public String userHead;
    public long userId;
    public int userRole;
    public Object userSignature;

    public ThirdLoginResult() {
    }
}

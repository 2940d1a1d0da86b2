/*
 * Public-field holder for a logged-in user's profile values. userSignature, userBirthday and email
 * are typed Object, so readers must check their runtime type before use.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

public class ThirdLoginResult {

    public String userHead;
    public Object userSignature;
    public Object userBirthday;
    public int loginType;
    public int sex;
    public long userId;
    public String userAccount;
    public int appId;
    public int userRole;
    public int isFirstLogin;
    public Object email;

}

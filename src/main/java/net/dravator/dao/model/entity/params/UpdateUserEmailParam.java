/*
 * Request parameters for changing a user's email: the new email and an encoded password, each set
 * through a setter that returns this.
 */
package net.dravator.dao.model.entity.params;

public class UpdateUserEmailParam extends BaseCommParam {
    /**
     * 邮箱
     */
    public String email;
    /**
     * 验证密码（登录密码）
     */
    public String encodedPwd;

    public UpdateUserEmailParam setEmail(String email) {
        this.email = email;
        return this;
    }

    public UpdateUserEmailParam setEncodedPwd(String encodedPwd) {
        this.encodedPwd = encodedPwd;
        return this;
    }
}

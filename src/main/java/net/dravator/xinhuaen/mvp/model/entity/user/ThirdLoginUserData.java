/*
 * Plain holder for a third-party login user's id, nickname, gender and icon. It can be filled by
 * the four-argument constructor, or built empty and filled field by field.
 */
package net.dravator.xinhuaen.mvp.model.entity.user;

/**
 * Description : 第三方登陆 用户信息
 */

public class ThirdLoginUserData {

    /**
     * 用户id
     */
    public String userId;
    /**
     * 用户昵称
     */
    public String userName;
    /**
     * 性别
     */
    public String gender;
    /**
     * 用户小图标
     */
    public String userIcon;

    public ThirdLoginUserData(String userId, String userName, String gender, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.gender = gender;
        this.userIcon = userIcon;
    }

    @Override
    public String toString() {
        // Only userName and userIcon are wrapped in single quotes, while userId and gender are
        // printed bare; a null field prints as the text null.
        return "ThirdLoginUserData{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", gender=" + gender +
                ", userIcon='" + userIcon + '\'' +
                '}';
    }

    public ThirdLoginUserData() {
    }
}

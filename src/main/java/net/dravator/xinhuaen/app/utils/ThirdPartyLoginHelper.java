/*
 * Signs a user in through a third-party platform with UMShareAPI and hands the resulting profile
 * to a LoginCallback. Twitter goes through doOauthVerify and reads "user_*" keys, while every
 * other platform goes through getPlatformInfo with the keys "uid", "name", "gender" and "iconurl".
 * After a completed login the platform authorization is deleted, and the profile is passed on only
 * if a callback was set beforehand.
 */
package net.dravator.xinhuaen.app.utils;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.utils.IpUtils;
import net.dravator.xinhuaen.mvp.model.entity.user.ThirdLoginUserData;

public class ThirdPartyLoginHelper {

    /**
     * Read when the platform responds, not when login is called, so it can be set after login()
     * but before the result arrives. While it is null, results are dropped.
     */
    private LoginCallback callback;

    /**
     * 第三方登录
     *
     * @param activity 当前Activity
     * @param shareMedia 第三方平台
     */
    public void login(final Activity activity, final SHARE_MEDIA shareMedia) {
        if (shareMedia == SHARE_MEDIA.TWITTER) {
            //通过授权从第三方获取用户昵称头像
            UMShareAPI.get(activity).doOauthVerify(activity, SHARE_MEDIA.TWITTER, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    // The network check only shows a toast; the authorization still goes ahead.
                    if (IpUtils.getNetworkType(activity).equals("noNetwork")) {
                        ToastHelper.showToast("Network Not Connected!");
                    }
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    // Keys missing from the Twitter result leave the matching fields null.
                    String userId = data.get("user_id");
                    String userName = data.get("user_name");
                    String gender = data.get("user_gender");
                    String userIcon = data.get("user_iconurl");
                    ThirdLoginUserData userData = new ThirdLoginUserData();
                    userData.userId = userId;
                    userData.userName = userName;
                    userData.gender = gender;
                    userData.userIcon = userIcon;

                    // The authorization for this platform is deleted once the profile has been
                    // read, and the outcome of that deletion is ignored.
                    UMShareAPI.get(activity).deleteOauth(activity, platform, new EmptyAuthListener());

                    if (callback != null) {
                        callback.onSuccess(userData);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    if (callback != null) {
                        callback.onFailure(t);
                    }
                }

                // Cancelling calls neither onSuccess nor onFailure, so the caller is not told.
                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                }
            });
        } else {
            UMShareAPI.get(activity).getPlatformInfo(activity, shareMedia, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    if (IpUtils.getNetworkType(activity).equals("noNetwork")) {
                        ToastHelper.showToast("Network Not Connected!");
                    }
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    // Non-Twitter platforms report the profile under these shorter key names.
                    String userId = data.get("uid");
                    String userName = data.get("name");
                    String gender = data.get("gender");
                    String userIcon = data.get("iconurl");
                    ThirdLoginUserData userData = new ThirdLoginUserData();
                    userData.userId = userId;
                    userData.userName = userName;
                    userData.gender = gender;
                    userData.userIcon = userIcon;

                    UMShareAPI.get(activity).deleteOauth(activity, platform, new EmptyAuthListener());

                    if (callback != null) {
                        callback.onSuccess(userData);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    if (callback != null) {
                        callback.onFailure(t);
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                }
            });
        }

    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the result of login. onSuccess gets the profile read from the platform, and
     * onFailure gets the platform's error.
     */
    public interface LoginCallback {
        void onSuccess(ThirdLoginUserData userData);

        void onFailure(Throwable e);
    }

    /**
     * Listener that ignores every event, used where the result of deleteOauth does not matter.
     */
    static class EmptyAuthListener implements UMAuthListener {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    }

}

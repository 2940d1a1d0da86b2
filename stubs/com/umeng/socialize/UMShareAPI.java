// Stand-in for Umeng U-Share's UMShareAPI: sign-in through a social platform and the share entry.
// No platform app is reached: each request is recorded (getRequests) and answered on the main thread
// the way the platform app would answer, with a test identity per platform that the server stand-in
// knows (uid "<platform>_test_user"). userCancels plays the user backing out in the platform app.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {

    /** The user's answer in the platform app: true backs out (onCancel), false confirms. */
    public static volatile boolean userCancels;

    /** The mark by which the served Umeng common 9.x knows a U-Share of 7.1.0 or later (without it, it toasts an error at init). */
    static boolean isZyb;

    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);
    private final List<String> requests = new ArrayList<>();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        if (context != null) {
            ContextUtil.setContext(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        answer("auth " + platform, platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        answer("profile " + platform, platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        record("delete " + platform);
        synchronized (this) {
            authorized.remove(platform);
        }
        handler.post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<>());
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("activityResult " + requestCode + " " + resultCode);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
        record("release");
    }

    /** Every request asked of the platforms, oldest first, e.g. "auth TWITTER" or "share WEIXIN web:…". */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    synchronized void record(String request) {
        requests.add(request);
    }

    void share(final ShareAction action) {
        final SHARE_MEDIA platform = action.getPlatform();
        record("share " + platform + " " + action.describe());
        final UMShareListener listener = action.getCallback();
        if (listener == null) {
            return;
        }
        final boolean cancel = userCancels;
        handler.post(() -> {
            listener.onStart(platform);
            if (platform == null) {
                listener.onError(null, new IllegalArgumentException("no platform"));
            } else if (cancel) {
                listener.onCancel(platform);
            } else {
                listener.onResult(platform);
            }
        });
    }

    private void answer(String request, final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        record(request);
        final boolean cancel = userCancels;
        if (!cancel) {
            synchronized (this) {
                authorized.add(platform);
            }
        }
        handler.post(() -> {
            listener.onStart(platform);
            if (cancel) {
                listener.onCancel(platform, action);
            } else {
                listener.onComplete(platform, action, testIdentity(platform));
            }
        });
    }

    /** The profile a platform hands back: plain keys, and the "user_" keys of Twitter's authorization. */
    private static Map<String, String> testIdentity(SHARE_MEDIA platform) {
        String uid = platform.name().toLowerCase(Locale.US) + "_test_user";
        String name = "Test " + platform.name().charAt(0) + platform.name().substring(1).toLowerCase(Locale.US) + " User";
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("name", name);
        data.put("gender", "");
        data.put("iconurl", "");
        data.put("accessToken", "token_" + uid);
        data.put("user_id", uid);
        data.put("user_name", name);
        data.put("user_gender", "");
        data.put("user_iconurl", "");
        return data;
    }
}

/*
 * Fallback IShareListener that reports each outcome with a short toast on the given activity;
 * onStart shows nothing, and onError ignores the throwable.
 */
package com.umeng.share.sharePerform;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 创建者未设置回调时使用：以Toast提示分享结果
 */
public class DefultShareListener implements IShareListener {
    private final Activity activity;

    public DefultShareListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // The platform argument is not used, so the same text appears for every medium.
        Toast.makeText(activity, "Shared", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Toast.makeText(activity, "Share failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(activity, "Share cancelled", Toast.LENGTH_SHORT).show();
    }
}

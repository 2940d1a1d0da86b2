/*
 * Static helpers for code without an Activity at hand: starting screens from the application
 * context, short toasts through HToast, and screen measurements delegated to ScreenUtils2.
 * handleIntent, showToast, getAvailableHeight and the three dp converters are aliases of other
 * methods here.
 */
package com.dravator.xinhuasdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.dravator.common.utils.AppContext;

/**
 * <br> ClassName:   ActivityUtils
 * <br> Description: 在界面之外启动页面、提示消息、取界面尺寸
 */
public class ActivityUtils {

    /**
     * 由 Application 启动页面，因此加上 FLAG_ACTIVITY_NEW_TASK
     */
    public static void startActivity(Intent intent) {
        Context context = AppContext.getApplication();
        // Adds the flag to the caller's own Intent object, which keeps it afterwards.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void handleIntent(Intent intent) {
        startActivity(intent);
    }

    public static void showMessage(String message) {
        HToast.showShort(message);
    }

    public static void showToast(String message) {
        showMessage(message);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils2.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Activity activity) {
        return ScreenUtils2.getStatusBarHeight(activity);
    }

    /**
     * 状态栏以下可用的高度
     */
    public static int getDisplayHeight(Activity activity) {
        // Example: screen height 1920 and status bar 72 give 1848.
        return ScreenUtils2.getScreenHeight(activity) - ScreenUtils2.getStatusBarHeight(activity);
    }

    public static int getAvailableHeight(Activity activity) {
        return getDisplayHeight(activity);
    }

    public static int dp2px(Context context, float dp) {
        return ScreenUtils2.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return ScreenUtils2.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return ScreenUtils2.dpToPx(context, dp);
    }
}

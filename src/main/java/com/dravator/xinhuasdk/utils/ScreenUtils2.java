/*
 * Collects device helpers: screen size and dp-to-pixel conversion from the resources'
 * DisplayMetrics, status bar height from a system dimen, application meta-data, the current
 * process name, and connectivity checks that all read the active NetworkInfo through
 * getActiveNetworkInfo. isRooted looks for an su binary at fixed paths. Several methods forward to
 * another under a different name.
 */
package com.dravator.xinhuasdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * <br> ClassName:   ScreenUtils2
 * <br> Description: 屏幕、单位换算、清单元数据与网络状态工具
 */
public class ScreenUtils2 {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp 转 px
     */
    public static float dp2px(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // density is the pixel-per-dp factor, so 16 dp on a density 2.0 screen gives 32.0.
        return dp * metrics.density;
    }

    /**
     * dp 转 px，四舍五入为整数
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10.3 px becomes 10 and 10.5
        // becomes 11.
        return (int) (dp2px(context, dp) + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, so the height is then 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 读取 application 节点下的 meta-data，没有时返回 null
     */
    public static String getMetaData(Context context, String key) {
        try {
            // NameNotFoundException leads to null, as does a missing meta-data bundle or key.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(key);
            // Any stored type is turned into text, so an integer meta-data value 5 comes back as
            // "5".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppMetaData(Context context, String key) {
        return getMetaData(context, key);
    }

    /**
     * 按进程号查进程名，查不到时返回 null
     */
    public static String getProcessName(int pid) {
        // The Application from AppContext is used, so this returns null before that is set;
        // otherwise it scans the running processes for a matching pid.
        Context context = net.dravator.common.utils.AppContext.getApplication();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return null;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A null NetworkInfo, meaning no service or no active network, counts as disconnected.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 网络类型：0 无网络，1 WiFi，2 CMWAP，3 CMNET
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extra = info.getExtraInfo();
            // Only mobile networks reach here; the extra info is compared after lowercasing, so
            // "CMNET" or "cmnet" gives 3 and any other or null value gives 2.
            return extra != null && extra.toLowerCase().equals("cmnet") ? 3 : 2;
        }
        // A connected network that is neither WiFi nor mobile is reported as 0, the same as no
        // network.
        return 0;
    }

    /**
     * 是否已 root：系统路径中存在 su
     */
    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su"};
        // Returns true on the first of the six paths that exists.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}

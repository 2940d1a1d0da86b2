/*
 * Reads the host app's version name and package name from PackageManager, using the app's own
 * package name as the lookup key.
 */
package com.galnetra.xhchatrobot.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

/**
 * 获取当前App的信息
 */
public class AppInfo {

    /**
     * 获取包信息
     */
    @NonNull
    public static String[] getVersionInfo(@NonNull Context context) {

        // Both values start empty, so any lookup failure returns {"", ""} instead of throwing;
        // index 0 holds the version name and index 1 the package name.
        String versionName = "";
        String packageName = "";

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo pkInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = pkInfo.versionName;
            packageName = pkInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new String[]{versionName, packageName};
    }
}

/*
 * Opens the system app-details screen for this app; newTask adds FLAG_ACTIVITY_NEW_TASK so the
 * screen starts in a new task.
 */
package com.umeng.share.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统设置页，以便用户授予权限
 */
public class PermissionSettingPage {
    public static void start(Activity activity, boolean newTask) {
        // The package: URI selects which app's details are shown.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }
}

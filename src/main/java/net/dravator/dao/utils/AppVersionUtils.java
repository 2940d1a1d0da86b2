/*
 * Returns the installed package's version name, or "" when no Application is registered, the name
 * is null or the package lookup fails; getVersion is a second name for the same lookup.
 */
package net.dravator.dao.utils;

import android.app.Application;
import android.content.pm.PackageManager;

import net.dravator.common.utils.AppContext;

/**
 * The app's own version, read from the package manager. "" when it cannot be read.
 */
public class AppVersionUtils {

    public static String getVersionName() {
        Application application = AppContext.getApplication();
        if (application == null) {
            return "";
        }
        try {
            // Flag 0 requests only the basic package info, which already includes versionName.
            String versionName = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersion() {
        return getVersionName();
    }
}

/*
 * Reports whether the Facebook, Twitter or WeChat app is installed, given a share platform name.
 */
package net.dravator.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ShareAppUtils {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String TWITTER_PACKAGE = "com.twitter.android";

    public static boolean isAppInstalled(Context context,String medianame) {

        String packageName = "";
        // Names match exactly: only the listed spellings map to a package. "FACEBOOK" or any other
        // name returns false, and a null name throws NullPointerException.
        if (medianame.equals("facebook") || medianame.equals("Facebook")){
            packageName = FACEBOOK_PACKAGE;

        }else if (medianame.equals("twitter") || medianame.equals("Twitter") || medianame.equals("X")){
            packageName = TWITTER_PACKAGE;

        }else if (medianame.equals("wechat") || medianame.equals("WeChat") || medianame.equals("circle") || medianame.equals("Moments")){
            packageName = WECHAT_PACKAGE;
        }


       if (TextUtils.isEmpty(packageName)){
           return false;
       }

        try {
            PackageManager pm = context.getPackageManager();
            // getApplicationInfo throws NameNotFoundException for an unknown package, and that is
            // returned as false.
            pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

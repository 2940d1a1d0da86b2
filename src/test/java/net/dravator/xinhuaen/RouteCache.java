package net.dravator.xinhuaen;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * ARouter finds the app's route tables by listing the classes of its routes package in the APK's
 * dex files, which a Robolectric host has none of; an installed app that was not updated reads the
 * same list from ARouter's own cache instead. This writes that cache, from the routes package as
 * the host's class path holds it, before the Application starts ARouter.
 */
final class RouteCache {
    private static final String PACKAGE = "com.alibaba.android.arouter.routes";

    private RouteCache() {
    }

    static void seed(Context context) {
        Set<String> tables = new HashSet<>();
        try {
            Enumeration<URL> dirs = RouteCache.class.getClassLoader().getResources(PACKAGE.replace('.', '/'));
            while (dirs.hasMoreElements()) {
                URL url = dirs.nextElement();
                String[] names = "file".equals(url.getProtocol()) ? new File(url.toURI()).list() : null;
                for (String name : names == null ? new String[0] : names) {
                    if (name.startsWith("ARouter$$") && name.endsWith(".class")) {
                        tables.add(PACKAGE + "." + name.substring(0, name.length() - 6));
                    }
                }
            }
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", tables)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
            // a test run that started an app before keeps ARouter's tables of that start: begin again
            java.lang.reflect.Field init = ARouter.class.getDeclaredField("hasInit");
            init.setAccessible(true);
            init.setBoolean(null, false);
            java.lang.reflect.Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse")
                    .getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("route tables not found", e);
        }
    }
}

/*
 * Adjusts the status and navigation bars of an Activity window and measures them. Heights come
 * from system dimension resources, with a window-insets path for tall screens. Whether there is a
 * navigation bar is read from a system boolean resource, which a system property can override.
 * Dark status bar icons are set with the standard light-status-bar flag plus two vendor window
 * flags reached by reflection, whose failures are ignored. setImmersiveStatusBar ties these
 * together: it makes the status bar transparent, darkens its icons and grows a header view so its
 * content starts below the bar.
 */
package net.dravator.xinhuaen.app.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    private static final String XIAOMI = "Xiaomi";
    private static final String MEIZU = "Meizu";
    private static final String OPPO = "OPPO";
    private static final String VIVO = "VIVO";
    private static final String SAMSUNG = "samsung";
    private static final String HUAWEI = "HUAWEI";


    private static String getMainKeysProperty() {
        String value = null;
        try {
            // Reads the property through the hidden SystemProperties.get method by reflection; any
            // failure, including a missing class, leaves the value null.
            Class clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            value = (String) method.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable throwable) {
        }
        return value;
    }

    /** 是否为长屏手机 */
    public static boolean isLongScreen(Context context) {
        // Long means height over width is above 1.8: sizes of 2340 and 1080 count as long, while
        // 1920 and 1080 do not.
        return ScreenUtils2.getScreenHeight(context) / ScreenUtils2.getScreenWidth(context) > 1.8F;
    }

    public static int getNavigationBarHeight(Context context) {
        boolean isLongScreen = isLongScreen(context);
        // For long screens seen from an Activity, the height is the window's bottom navigation-bar
        // inset, not the resource value. The result is 0 below API 30 or while the decor view has
        // no root insets, such as before it is attached.
        if (isLongScreen && context instanceof Activity) {
            int result = 0;
            int sdkInt = Build.VERSION.SDK_INT;
            WindowInsets rootWindowInsets = ((Activity)context).getWindow().getDecorView().getRootWindowInsets();
            if (rootWindowInsets != null) {
                if (sdkInt >= Build.VERSION_CODES.Q) {
                    if (sdkInt >= Build.VERSION_CODES.R) {
                        return rootWindowInsets.getInsets(WindowInsets.Type.navigationBars()).bottom;
                    }
                }
            }
            return result;
        }

        // In all other cases the system navigation_bar_height dimension is used, and only when
        // hasNavigationBar reports a bar.
        if (StatusBarUtil.hasNavigationBar(context)) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Tell you the mobile phone if you have virtual keys
     */
    @TargetApi(14)
    private static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // A resourceId of 0 means the system defines no such boolean, so the fallback below
        // decides.
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getMainKeysProperty();
            // The property overrides the resource: "1" means no navigation bar and "0" means one
            // is shown; any other value, or null, keeps the resource value.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // Without the resource, a device that has no hardware menu key is taken to show a
            // navigation bar.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }


    /**
     * 沉浸式隐藏底部导航栏
     *
     * @param activity
     */
    public static void setFullScreenLayout(@NonNull Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The flags are OR-ed into the current value, so bits set earlier, such as the light
        // status bar, are kept.
        int uiVisibility = decorView.getSystemUiVisibility();
        uiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; //隐藏底部导航栏
        uiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Sticky immersive mode lets a swipe show the hidden bar for a moment without clearing the
        // hide flag.
        uiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiVisibility);
    }

    /**
     * 获取statusBar高度
     *
     * @param context Context
     * @return statusBar高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }




    /**
     * 是否为魅族手机
     *
     */
    private static boolean isMeizu() {
        return MEIZU.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 是否为华为手机
     *
     */
    public static boolean isHuawei() {
        return HUAWEI.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 是否为小米手机
     *
     */
    public static boolean isXiaomi() {
        return XIAOMI.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 是否为OPPO手机
     *
     */
    public static boolean isOppo() {
        return OPPO.equalsIgnoreCase(Build.MANUFACTURER);
    }


    /**
     * 是否为vivo手机
     *
     */
    public static boolean isVivo() {
        return VIVO.equalsIgnoreCase(Build.MANUFACTURER);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void setDarkStatusBar(Activity activity) {
        // All three ways are tried. Where the vendor class or field does not exist, the reflective
        // calls throw inside their own catch blocks and only the standard flag takes effect.
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark icons and exists from API 23.
        setMiuiDarkStatusBar(activity, true);
        setMeizuDarkStatusBar(activity, true);
        setLightStatusBar(activity, true);
    }

    public static void setTranslucentNavigationBar(@NonNull Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        // The window draws a navigation bar color only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // set and the translucent flag is clear, so both come before the color is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    public static void applyTransparentStatusBar(@NonNull Activity activity) {
        Window window = activity.getWindow();
        setTransparentStatusBar(window);
    }


    public static void setTransparentStatusBar(Window window) {
        View decorView = window.getDecorView();
        // This replaces the whole visibility mask instead of adding to it, which drops flags such
        // as the light status bar.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 清除透明状态栏
        // As with the navigation bar, the transparent color applies only with system bar
        // backgrounds drawn and the translucent flag cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setImmersiveStatusBar(View v, Activity activity) {
        // Order matters: applyTransparentStatusBar overwrites the visibility flags, so calling
        // setDarkStatusBar first would lose the dark-icon flag.
        applyTransparentStatusBar(activity);
        setDarkStatusBar(activity);
        View viewStatus = v;
        // The view must already have LayoutParams with an exact pixel height, and each call adds
        // the status bar height again. setPadding also sets the left, right and bottom padding to
        // 0.
        ViewGroup.LayoutParams topLayoutParams = viewStatus.getLayoutParams();
        topLayoutParams.height += getStatusBarHeight(activity);
        viewStatus.setPadding(0, getStatusBarHeight(activity), 0, 0);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void clearDarkStatusBar(Activity activity) {
        setMiuiDarkStatusBar(activity, false);
        setMeizuDarkStatusBar(activity, false);
        setLightStatusBar(activity,false);
    }

    private static void setMiuiDarkStatusBar(@NonNull Activity activity, boolean dark) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The flag value is read by name from the vendor LayoutParams class; the argument to
            // getInt is ignored for a static field.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            // The flag is passed as the second argument in both cases, and the first argument is
            // the flag when dark and 0 otherwise.
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception ignored) {

        }
    }

    private static void setMeizuDarkStatusBar(@NonNull Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit comes from a static field, so null is the receiver. The flags word belongs
            // to this window's attributes and is written back with setAttributes so the window
            // picks it up.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(winParams);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(winParams, value);
            activity.getWindow().setAttributes(winParams);
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置浅色导航栏
     *
     * @param activity
     */
    public static void setLightNavigationBarFlag(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR needs API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return;
        }
        Window window = activity.getWindow();
        // The flag is OR-ed into the current value, so the other visibility bits stay as they are.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    public static void clearLightNavigationBarFlag(Activity activity) {
        // Below API 26 the call returns without change, as in setLightNavigationBarFlag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return;
        }
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    public static void setNavigationBarColor(@NonNull Activity activity, @ColorInt int color) {
        final Window window = activity.getWindow();
        // The color shows only when the window draws system bar backgrounds and the translucent
        // navigation flag is off, as setTranslucentNavigationBar arranges.
        window.setNavigationBarColor(color);
    }

    public static void setNavigationBarTint(@NonNull Activity activity, @ColorInt int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    /**
     * Toggles SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and leaves the other bits as they are.
     */
    private static void setLightStatusBar(Activity activity, boolean light) {

        // Needs API 23 for SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; the public callers carry the matching
        // TargetApi.
        Window window = activity.getWindow();
        int activityAppearance = window.getDecorView().getSystemUiVisibility();
        if (light) {
            activityAppearance |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            activityAppearance &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(activityAppearance);
    }

    public static void adjustViewPaddingForStatusBar(View v, Activity activity) {
        View viewStatus = v;
        // Same adjustment as the end of setImmersiveStatusBar, without touching the bar flags. It
        // needs an exact pixel height, adds the bar height again on each call, and sets the left,
        // right and bottom padding to 0.
        ViewGroup.LayoutParams topLayoutParams = viewStatus.getLayoutParams();
        topLayoutParams.height += getStatusBarHeight(activity);
        viewStatus.setPadding(0, getStatusBarHeight(activity), 0, 0);
    }


}

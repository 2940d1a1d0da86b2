/*
 * Serves two roles. Static probes guess whether a navigation bar is shown and how tall it is, and
 * attach keeps a root view's height equal to the window's visible frame. isNavBarVisible trusts
 * the system navigation-bar background view when it exists and otherwise combines several device
 * checks, and getNavBarHeightIfShown also consults a Settings.Global key chosen by brand. An
 * attached instance re-measures on every global layout and stores the result in a static field
 * that getCachedHeight reads. isNavBarShown sets a static flag that changes how that height is
 * measured.
 */
package net.dravator.common.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class NavigationBarUtils {

    private final View rootView;
    /**
     * Starts at 0, so the first layout with a non-zero frame always applies.
     */
    private int lastHeight;
    private final ViewGroup.LayoutParams layoutParams;
    /**
     * Holds the last visible height written by any attached instance, not a bar height. It stays 0
     * until a layout runs.
     */
    private static int sNavBarHeight;

    /**
     * Set by isNavBarShown and read by every attached instance at its next layout.
     */
    private static boolean sForceShow = false;

    /**
     * The listener lambda captures this instance, so the view tree keeps it alive and attach needs
     * no reference to it.
     */
    private NavigationBarUtils(View root) {
        rootView = root;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateHeight());
        layoutParams = rootView.getLayoutParams();
    }

    /**
     * With force-show, the height runs from the screen top to the frame bottom; otherwise it is
     * the frame bottom minus the frame top. For a frame of 72 to 2340, that gives 2340 or 2268.
     */
    private int getVisibleHeight() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        if (sForceShow) {
            return rect.bottom;
        } else {
            return rect.bottom - rect.top;
        }
    }

    /**
     * Visibility gates the framework dimension, so a bar that is not visible reads 0 even when the
     * resource has a value.
     */
    public static int getNavBarHeight(Activity context) {
        if (isNavBarVisible(context)) {
            return getNavBarHeightFromRes(context);
        }
        return 0;
    }

    /**
     * Chooses the Settings key by brand, ignoring case. A null or empty brand and any unlisted
     * brand get the default key.
     */
    public static String getNavBarSettingKey() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return "navigationbar_is_min";
        }
        if (brand.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        } else { //其它手机,自己测试
            return "navigationbar_is_min";
        }
    }

    /**
     * Looks up the framework dimen by name; if the resource is missing, the result is 0.
     */
    public static int getNavBarHeightFromRes(Context context) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    /**
     * When the setting says the bar is not hidden, context must be an Activity because of the
     * cast.
     */
    public static int getNavBarHeightIfShown(Context context) {
        if (isNavBarHidden(context)) return 0;
        return getNavBarHeight((Activity) context);
    }

    public static int getCachedHeight() {
        return sNavBarHeight;
    }

    /**
     * Compares the full display height with the height the app can use. Only heights are compared,
     * so a difference in width alone returns false.
     */
    public static boolean hasSoftNavBar(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point realSize = new Point();
        Point usableSize = new Point();

        display.getRealSize(realSize);
        display.getSize(usableSize);
        return realSize.y != usableSize.y;
    }

    /**
     * As a side effect, stores forceShow globally before checking, which changes how attached
     * views measure from their next layout.
     */
    public static boolean isNavBarShown(Context context, boolean forceShow) {
        sForceShow = forceShow;

        return getNavBarHeightIfShown(context) != 0;
    }

    /**
     * Either a permanent menu key or a home key counts as hardware keys.
     */
    public static boolean hasHardwareKeys(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

        return hasMenuKey || hasHomeKey;
    }

    /**
     * The instance is not returned; it stays alive through its layout listener.
     */
    public static void attach(View root) {
        new NavigationBarUtils(root);
    }

    /**
     * Calls the static Settings.Secure.getInt through reflection, so the receiver argument is
     * ignored. Only a value of 1 returns true, and any failure, including a missing setting,
     * returns false.
     */
    public static boolean hasNavBarSetting(Context context) {
        boolean hasKeys = false;
        try {
            Class serviceManagerClass = Class.forName("android.provider.Settings$Secure");
            Method getInt = serviceManagerClass.getMethod("getInt", ContentResolver.class, String.class);
            hasKeys = (int) getInt.invoke(serviceManagerClass, context.getContentResolver(), "show_navigation_bar") == 1;
        } catch (Exception e) {
        }
        return hasKeys;
    }

    /**
     * 读取 SystemProperties 中的 qemu.hw.mainkeys
     * <p>
     * on Emulator
     * # adb shell getprop qemu.hw.mainkeys
     * 1
     * on Real android
     * # adb shell getprop qemu.hw.mainkeys
     */
    public static boolean isNavBarAbsentOnEmulator() {
        // Returns true only when qemu.hw.mainkeys is "0". A reflection failure returns false.
        try {
            Class sp = Class.forName("android.os.SystemProperties");

            String mainKeys = (String) sp.getMethod("get", String.class).invoke(sp, "qemu.hw.mainkeys");

            if ("0".equals(mainKeys))
                return true;
            else
                return false;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Reads the framework bool config_showNavigationBar; if the resource is missing, the result is
     * false.
     */
    public static boolean hasNavBarConfig(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId > 0) {
            return res.getBoolean(resourceId);
        } else {
            return false;
        }
    }

    /**
     * When the background view exists it decides alone, and only VISIBLE counts as shown. A
     * missing view falls back to checkNavBarPresence.
     */
    public static boolean isNavBarVisible(Activity context) {
        View navigationBarBackground = context.findViewById(android.R.id.navigationBarBackground);
        if (navigationBarBackground != null) {
            int visibility = navigationBarBackground.getVisibility();
            return visibility != View.GONE && visibility != View.INVISIBLE;
        } else {
            return checkNavBarPresence(context);
        }
    }

    /**
     * Returns true when show_navigation_bar is 1, when the config asks for a bar and there are no
     * hardware keys but the display loses height, or when qemu.hw.mainkeys is 0. All five probes
     * run even if an earlier one already decides.
     */
    public static boolean checkNavBarPresence(Context context) {
        boolean hasSoftNavBar = NavigationBarUtils.hasSoftNavBar(context);
        boolean hasHardwareKeys = NavigationBarUtils.hasHardwareKeys(context);
        boolean hasNavBarSetting = NavigationBarUtils.hasNavBarSetting(context);
        boolean hasNavBarConfig = NavigationBarUtils.hasNavBarConfig(context);
        boolean isNavBarVisibleOnEmulator = NavigationBarUtils.isNavBarAbsentOnEmulator();
        return hasNavBarSetting
                || (hasNavBarConfig && !hasHardwareKeys && hasSoftNavBar)
                || (isNavBarVisibleOnEmulator);
    }

    /**
     * 判断虚拟按键栏是否被隐藏
     */
    public static boolean isNavBarHidden(Context context) {
        // Any non-zero value of the brand key counts as hidden. A missing key defaults to 0, which
        // means not hidden.
        int settingValue = Settings.Global.getInt(context.getContentResolver(),
                getNavBarSettingKey(), 0);
        if (settingValue == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Height is written only when it changes. The requestLayout triggers this listener again, but
     * the unchanged height stops the loop there.
     */
    private void updateHeight() {
        int currentHeight = getVisibleHeight();
        if (currentHeight != lastHeight) {
            layoutParams.height = currentHeight;
            rootView.requestLayout();
            lastHeight = currentHeight;

            // Static, so the last attached view to change overwrites the value for every reader.
            sNavBarHeight = currentHeight;
        }
    }
}

/*
 * Caches the device's display metrics in public static fields and converts between dp, sp and
 * pixels from them. The static block fills most fields from the application context when the class
 * first loads. init refills them from a given context and also sets longSide and the two bar
 * heights, which initDisplayMetrics leaves untouched. The converters read density and
 * scaledDensity, so dpToPx and spToPx yield 0 until a loader has run with a non-null context.
 */
package net.dravator.xinhuaen.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import net.dravator.common.utils.AppContext;

public class ScreenUtil {
    private static final String TAG = "Demo.ScreenUtil";

    /**
     * Fraction of the shorter screen side that computeTargetSize returns.
     */
    private static double scaleRatio = 0.85;

    public static int screenWidth;
    public static int screenHeight;
    public static int shortSide;
    public static int longSide;
    public static float density;
    public static float scaledDensity;
    public static float xdpi;
    public static float ydpi;
    public static int densityDpi;
    public static int targetSize;
    public static int statusBarHeight;
    public static int navigationBarHeight;

    static {
        // Runs once, on first use of the class; if AppContext gives null, every field stays 0
        // until init is called with a context.
        initDisplayMetrics(AppContext.getApplication());
    }
    public static void init(Context context) {
        if(context == null) {
            return;
        }
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The smaller of width and height, so it is the same in both orientations; 1080 by 2340
        // gives 1080 either way.
        shortSide = screenWidth > screenHeight ? screenHeight : screenWidth;
        longSide = screenWidth < screenHeight ? screenHeight : screenWidth;
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        xdpi = dm.xdpi;
        ydpi = dm.ydpi;
        densityDpi = dm.densityDpi;
        statusBarHeight = getStatusBarHeight(context);
        navigationBarHeight = getNavigationBarHeight(context);
        new StringBuilder().append("screenWidth=").append(screenWidth).append(" screenHeight=").append(screenHeight).append(" density=")
                .append(density);
    }


    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 16 dp at
        // density 2.75 is 44.5, returned as 44.
        return (int) (dp * ScreenUtil.density + 0.5f);
    }

    public static int computeTargetSize() {
        // For a 1080-pixel short side this gives 918. It also stores the result in targetSize and
        // uses whatever shortSide the last loader set.
        targetSize = (int)(shortSide*scaleRatio);
        return targetSize;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the system dimension by name, so the result is the configured bar height even
        // when no bar is shown; 0 when the resource is absent.
        int resourceId = res.getIdentifier("navigation_bar_height","dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /** 获取状态栏高度 */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static void initDisplayMetrics(Context context) {
        if(context == null) {
            return;
        }
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        shortSide = screenWidth > screenHeight ? screenHeight : screenWidth;
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        xdpi = dm.xdpi;
        ydpi = dm.ydpi;
        densityDpi = dm.densityDpi;

        new StringBuilder().append("screenWidth=").append(screenWidth).append(" screenHeight=").append(screenHeight).append(" density=")
                .append(density);
    }

    public static int pxToDp(float pxValue) {
        // Same rounding as dpToPx in reverse: 100 px at density 2.0 is 50.5, returned as 50.
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * 切换沉浸式隐藏导航栏
     * @param activity activity实例
     * @param darkMode 为true时清除隐藏导航栏的标志，否则设置该标志
     */
    @RequiresApi(api = 19)
    public static void setStatusBarLightMode(@NonNull Activity activity, boolean darkMode) {
        setLightStatusBar(activity.getWindow(), darkMode);
    }

    @RequiresApi(19)
    public static void setLightStatusBar(@NonNull Window window, boolean dark){
        View decor = window.getDecorView();
        // Only the three navigation-hiding bits change; every other system UI bit is read back and
        // kept. Sticky immersive mode needs API 19, hence the annotation.
        if (dark){
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
        }else {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public static int spToPx(float spValue) {
        // Uses scaledDensity, which includes the user's font scale, so sizes follow the system
        // font setting.
        return (int) (spValue * ScreenUtil.scaledDensity + 0.5f);
    }
}

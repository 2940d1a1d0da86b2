package net.dravator.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

/**
 * Status bar helpers. Every screen draws its content under the status bar (a placeholder view of
 * getStatusBarHeight fills the gap), so the bar only gets a colour and an icon tint. "Light" means
 * a light bar with dark icons, "dark" a dark bar with white icons.
 */
public class StatusBarUtils {

    /**
     * The framework's status_bar_height dimension, or 0 where the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Colours the bar and lays the content out under it; lightBar true gives dark icons.
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color, boolean lightBar) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setLightBar(window, lightBar);
    }

    /** Dark icons, for a light background; the colour stays. */
    public static void setLightStatusBar(Activity activity) {
        setLightBar(activity.getWindow(), true);
    }

    /** White icons, for a dark background; the colour stays. */
    public static void setDarkStatusBar(Activity activity) {
        setLightBar(activity.getWindow(), false);
    }

    /** Transparent bar with white icons, over a picture or a dark page. */
    public static void setDarkTransparent(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT, false);
    }

    /** Transparent bar with dark icons, over a light page. */
    public static void setLightTransparent(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT, true);
    }

    /** Transparent bar that keeps the current icon tint (splash and guide pages). */
    public static void setTransparent(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        setStatusBarColor(activity, Color.TRANSPARENT,
                (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    /** The system's translucent (dimmed) bar, with the content under it. */
    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    private static void setLightBar(Window window, boolean light) {
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}

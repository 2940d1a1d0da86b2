package net.dravator.xinhuaen.app.utils;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import theme.ThemeView;

/**
 * Re-themes a view tree after a day/night switch: every ThemeView in it, the root included,
 * reloads its theme attributes from the given theme.
 */
public class ThemeHelper {

    public static void applyTheme(View root, Resources.Theme theme) {
        if (root instanceof ThemeView) {
            ((ThemeView) root).setTheme(theme);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(group.getChildAt(i), theme);
            }
        }
    }
}

/*
 * Stores the light or dark display mode as a string preference and reads it back, treating a
 * missing value as light. togglePattern reads the current mode and writes the other one.
 */
package net.dravator.core.utils;

import androidx.annotation.NonNull;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.common.utils.AppContext;

public class ThemeUtils {
    public static final String LIGHT_MODE = "light";
    public static final String DARK_MODE = "dark";
    public static final String PATTERN_SWITCH_KEY = "pattern_switch";


    public static void savePattern(@NonNull String pattern, boolean isPattern) {
        // Only the two mode strings are written, and only when isPattern is true; any other string
        // changes nothing.
        switch (pattern) {
            case LIGHT_MODE:
                if (isPattern) {
                    SharedPrefUtils.putString(AppContext.getApplication(), PATTERN_SWITCH_KEY, LIGHT_MODE);
                }
                break;
            case DARK_MODE:
                if (isPattern) {
                    SharedPrefUtils.putString(AppContext.getApplication(), PATTERN_SWITCH_KEY, DARK_MODE);
                }
                break;
        }
    }

    public static boolean isLightPattern() {
        return SharedPrefUtils.getStringWithDefault(AppContext.getApplication(), PATTERN_SWITCH_KEY, LIGHT_MODE).equals(LIGHT_MODE);
    }

    public static void togglePattern() {
        // On a fresh install nothing is stored, so the first toggle writes dark.
        if (isLightPattern()) {
            savePattern(DARK_MODE, true);
        } else {
            savePattern(LIGHT_MODE, true);
        }
    }
}

package net.dravator.xinhuaen.app.utils;

import android.content.Context;

/**
 * Finds the bundled bottom-tab icons by their drawable names (e.g. "tab_home_normal").
 */
public class TabIconUtils {

    /**
     * 0 when no drawable has that name, which clears the image.
     */
    public static int getTabIconResource(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}

// Stand-in for PictureSelector's ScreenUtils (the app's renamed copy of the library, which no
// registry serves under this package): the screen width in pixels.
package com.dravator.luck.picture.lib.tools;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

/*
 * Reads and stores the user's font size under one of two preference keys. The key is chosen by
 * whether the device is flat or half opened at the moment of the call, so the folded and unfolded
 * postures keep separate sizes.
 */
package net.dravator.dao.utils;

import android.content.Context;

import app.route.PreferenceKeys;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import net.dravator.common.utils.FoldingStateObserver;

public class FontSizeHelper {

    /**
     * When nothing is saved yet, the defaults differ by posture: 0 under the fold key and 1 under
     * the normal key.
     */
    public static int getFontSize(Context context) {
        boolean halfOpened = FoldingStateObserver.isFlatOrHalfOpened();
        if (halfOpened) {
            return SharedPrefUtils.getInt(context, PreferenceKeys.FONT_SIZE_FOLD_KEY, 0);
        } else {
            return SharedPrefUtils.getInt(context, PreferenceKeys.FONT_SIZE_KEY, 1);
        }
    }

    public static void setFontSize(Context context, int newFontSize) {
        boolean isHalfOrFlat = FoldingStateObserver.isFlatOrHalfOpened();
        String fontKey = isHalfOrFlat ? PreferenceKeys.FONT_SIZE_FOLD_KEY : PreferenceKeys.FONT_SIZE_KEY;
        SharedPrefUtils.putInt(context, fontKey, newFontSize);
    }
}

package com.dravator.xinhuanews.utovr;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

/**
 * Small view helpers of the panorama player screen.
 */
class PlayerUiUtils {

    /** Milliseconds as "HH:MM:SS", e.g. 3723000 as "01:02:03". */
    static String formatTime(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The message shown for a player error code. */
    static String getErrorMessage(int code) {
        switch (code) {
            case 1:
                return "The video could not be loaded, check the network";
            case 2:
                return "This video format is not supported";
            default:
                return "Playback failed (" + code + ")";
        }
    }

    /** Shows the buffering indicator and runs its animation, or stops and hides it. */
    static void setBufferingVisible(ImageView bufferImage, boolean visible) {
        if (bufferImage == null) {
            return;
        }
        bufferImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        Drawable drawable = bufferImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            if (visible) {
                ((AnimationDrawable) drawable).start();
            } else {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }
}

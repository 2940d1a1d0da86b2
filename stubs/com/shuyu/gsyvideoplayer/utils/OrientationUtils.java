// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: turns the Activity
// to landscape and back for a fullscreen player, by click or by how the device is held.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * An OrientationEventListener, enabled in the constructor, maps bands of device angle to portrait,
 * landscape or reverse landscape and requests that orientation. Click calls flip the orientation
 * and mark the choice, so sensor readings don't undo a landscape picked by hand. mIsLand and
 * mScreenType record the state, and the fullscreen button's selected flag follows it. The listener
 * stays enabled until releaseListener or setEnable(false).
 */
public class OrientationUtils {
    private final Activity activity;
    private final GSYBaseVideoPlayer videoPlayer;
    private final OrientationEventListener orientationEventListener;
    /** 0 portrait, 1 landscape. */
    private int mScreenType;
    /** 0 portrait, 1 landscape, 2 reverse landscape. */
    private int mIsLand;
    private boolean mClick, mClickLand, mRotateWithSystem = true, mEnable = true;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
        orientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN || (mRotateWithSystem && !systemAutoRotate())) return;
                if (rotation <= 30 || rotation >= 330) {
                    // Held upright: back to portrait unless the user chose landscape by click.
                    if (mClick && mIsLand > 0 && mClickLand) return;
                    if (mIsLand > 0) {
                        mClick = false;
                        turn(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0, 0);
                    }
                } else if (rotation >= 230 && rotation <= 310) {
                    if (mClick && mIsLand != 1 && !mClickLand) return;
                    if (mIsLand != 1) {
                        mClick = false;
                        turn(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 1, 1);
                    }
                } else if (rotation > 30 && rotation < 95) {
                    if (mClick && mIsLand != 2 && !mClickLand) return;
                    if (mIsLand != 2) {
                        mClick = false;
                        turn(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, 2, 1);
                    }
                }
            }
        };
        orientationEventListener.enable();
    }

    private boolean systemAutoRotate() {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    private void turn(int orientation, int isLand, int screenType) {
        activity.setRequestedOrientation(orientation);
        mIsLand = isLand;
        mScreenType = screenType;
        if (videoPlayer.getFullscreenButton() != null) videoPlayer.getFullscreenButton().setSelected(screenType == 1);
    }

    /** Landscape if portrait, portrait if landscape. */
    public void resolveByClick() {
        mClick = true;
        if (mIsLand == 0) {
            mClickLand = true;
            turn(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 1, 1);
        } else {
            mClickLand = false;
            turn(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0, 0);
        }
    }

    /** Back to portrait; the delay (ms) to wait for the turn, 0 if already portrait. */
    public int backToProtVideo() {
        if (mIsLand <= 0) return 0;
        mClick = true;
        mClickLand = false;
        turn(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0, 0);
        return 500;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
        if (enable) orientationEventListener.enable();
        else orientationEventListener.disable();
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    public int getScreenType() {
        return mScreenType;
    }

    public int getIsLand() {
        return mIsLand;
    }

    public void releaseListener() {
        orientationEventListener.disable();
    }
}

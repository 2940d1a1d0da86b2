/*
 * Builds a frame-by-frame AnimationDrawable from drawable resource ids, shows it on an ImageView
 * and starts it later through the view's message queue.
 */
package net.dravator.xinhuaen.app.utils;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 动画工具类
 */
public class AnimationHelper {

    /**
     * ImageView一帧一帧的播放
     *
     * @param imageview view
     * @param data      资源id集合
     */
    public static AnimationDrawable playFrameAnimation(ImageView imageview, List<Integer> data, int delay, boolean isOneShot) {
        // Null or empty ids return null and leave the ImageView unchanged.
        if (data == null || data.isEmpty()) {
            return null;
        }
        AnimationDrawable frameAnim = new AnimationDrawable();
        // 循环将播放的图片加入
        for (int index = 0; index < data.size(); index++) {
            Drawable frame = ContextCompat.getDrawable(imageview.getContext(), data.get(index));
            // Ids that resolve to no drawable are skipped, so there can be fewer frames than
            // data.size(); delay is each frame's duration in milliseconds.
            if (frame != null) {
                frameAnim.addFrame(frame, delay);
            }
        }
        frameAnim.setOneShot(isOneShot);
        imageview.setImageDrawable(frameAnim);
        imageview.invalidate();
        // Start is posted, so it runs after the drawable has been set on the view rather than
        // inside this call.
        imageview.post(() -> startFrames(frameAnim));

        return frameAnim;
    }

    private static void startFrames(AnimationDrawable frameAnim) {
        frameAnim.start();
    }

}

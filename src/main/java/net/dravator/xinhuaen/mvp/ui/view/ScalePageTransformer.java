/*
 * Fades pages leaving to the left and pages beyond the offscreen limit. Pages to the right are
 * shrunk and pulled back over the current page so they stack behind it. The offscreen limit is
 * read from the ViewPager only once, in the constructor.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * viewpager滑动效果
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    // 默认最小缩放0.95
    private static final float MIN_SCALE = 0.95f;

    //预加载页面数
    private int offscreenLimit = 1;

    private ViewPager viewPager;

    public ScalePageTransformer(ViewPager viewPager) {
        this.viewPager = viewPager;
        offscreenLimit = viewPager.getOffscreenPageLimit();
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position > -1 && position < 0) { // (-1,0)
            page.setAlpha(1 + position);
        } else if (position > (offscreenLimit - 1)) {
            // With position 1.3 and limit 1, alpha is 1 - 1.3 + 1 = 0.7, so the fade restarts at
            // each whole position.
            page.setAlpha((float) (1 - position + Math.floor(position)));
        } else {
            page.setRotation(0);
            page.setAlpha(1);
        }
        if (position == 0) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        } else {
            // Scale drops by 0.05 per page to the right and is capped at MIN_SCALE for pages on
            // the left, e.g. position 2 gives 0.85.
            float scale = Math.min(MIN_SCALE - (0.05f) * position, MIN_SCALE);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
        if (position >= 0) {

            // Counteract the default slide transition
            page.setTranslationX(page.getWidth() * -position + 50 * position);
        }
        if (position >= offscreenLimit || position <= -1) {
            page.setVisibility(View.VISIBLE);
        } else {
            page.setVisibility(View.VISIBLE);
        }

    }
}

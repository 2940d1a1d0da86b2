package net.dravator.xinhuaen.mvp.ui.widget.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Side-by-side carousel pages with a gap between them; pages away from the centre shrink by
 * scaleStep and fade by alphaStep per page of distance (0 keeps them as they are).
 */
public class CarouselTransformer implements ViewPager2.PageTransformer {
    private final int pageGapDp;
    private final float scaleStep;
    private final float alphaStep;

    public CarouselTransformer(int pageGapDp, float scaleStep, float alphaStep) {
        this.pageGapDp = pageGapDp;
        this.scaleStep = scaleStep;
        this.alphaStep = alphaStep;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        page.setTranslationX(position * pageGapDp * page.getResources().getDisplayMetrics().density);
        float scale = 1f - scaleStep * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - alphaStep * distance);
    }
}

package net.dravator.xinhuaen.mvp.ui.widget.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * A sideways swipe moves the pages up and down: the next page rises from below, the current one
 * leaves upwards.
 */
public class UpDownTransformer implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setTranslationX(-position * page.getWidth());
        page.setTranslationY(position * page.getHeight());
    }
}

package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * The card carousel's banner: it does not clip its pages, so the scaled neighbours of the current
 * card stay visible at its sides.
 */
public class MyConvenientBanner<T> extends ConvenientBanner<T> {

    public MyConvenientBanner(Context context) {
        this(context, null);
    }

    public MyConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        getViewPager().setClipChildren(false);
    }
}

package com.dravator.carousel;

import android.view.View;

import androidx.annotation.LayoutRes;

/**
 * Fills one carousel page, inflated from layoutId, with its item.
 */
public interface CarouselItemConverter<T> {
    void convert(View view, T item);

    @LayoutRes
    int layoutId();
}

package com.dravator.carousel;

/**
 * Page changes of a CarouselView, with positions as indexes in the data list.
 */
public interface OnPageChangeListener {
    void onPageSelected(int position);

    /** One of ViewPager2's SCROLL_STATE_* values. */
    void onPageScrollStateChanged(int state);
}

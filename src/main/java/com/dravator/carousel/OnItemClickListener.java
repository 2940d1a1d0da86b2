package com.dravator.carousel;

/**
 * A tap on a carousel page: the page's item and its index in the data list.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);
}

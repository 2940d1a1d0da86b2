/*
 * Holds one carousel page view so CarouselAdapter can recycle it; pages are reached through
 * itemView.
 */
package com.dravator.carousel;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one carousel page.
 */
public class CarouselViewHolder extends RecyclerView.ViewHolder {
    public CarouselViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}

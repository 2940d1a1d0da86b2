package com.netease.insightar.commonbase.widgets.customview;

import android.view.View;

/**
 * Callbacks of StickerSelectView.
 */
public interface StickerSelectCallbacks {
    interface OnItemSelectedListener {
        /** The item snapped to the centre changed. */
        void onItemSelected(View view, int position);
    }
}

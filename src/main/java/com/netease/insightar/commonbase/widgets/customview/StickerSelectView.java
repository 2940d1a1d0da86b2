/*
 * Horizontal snapping picker: a RecyclerView with a LinearSnapHelper whose side padding lets the
 * first and last items snap to the centre. When scrolling stops, the snapped child's adapter
 * position is compared with the last selection, and the listener is told only on a change. The
 * adapter and the listener are supplied from outside, and smoothScrollToItem moves the centre
 * programmatically.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.SnapHelper;

import com.netease.insightar.R;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

public class StickerSelectView extends LinearLayout {
    private RecyclerView recyclerView;
    /**
     * Item width in dp that the side padding is computed around.
     */
    public static final int EDGE_PADDING = 62;
    private StickerSelectCallbacks.OnItemSelectedListener listener;
    /**
     * -1 until the first idle scroll. It is updated on every idle event, even when no listener is
     * set.
     */
    private int selectedPosition = -1;

    public StickerSelectView(Context context) {
        this(context, null);
    }

    public StickerSelectView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.insight_ar_widget_layout_sticker_select, this);
        recyclerView = findViewById(R.id.filter_horizontal_list);
        final SnapHelper helper = new LinearSnapHelper();
        helper.attachToRecyclerView(recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        final int edgeWidth = ScreenUtils2.dpToPx(context, EDGE_PADDING);
        final int spacing = ScreenUtils2.dpToPx(getContext(), 1);
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 1 dp on each side of every item, so neighbouring items are 2 dp apart.
                outRect.set(spacing, 0, spacing, 0);
            }
        };

        // Padding depends on the measured width, so it is set after the first layout and the
        // listener then removes itself.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int parentWidth = getMeasuredWidth();
                int paddingHalf = parentWidth / 2;
                // Centres one item slot; e.g. width 1080 px and edgeWidth 186 px give padding 540
                // − 93 = 447 px on each side.
                recyclerView.setPadding(paddingHalf - edgeWidth / 2, 0, paddingHalf - edgeWidth / 2, 0);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        recyclerView.addItemDecoration(decoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Selection is decided only when scrolling settles, not on every scrolled pixel.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = helper.findSnapView(layoutManager);
                    int position = recyclerView.getChildAdapterPosition(snapView);
                    // Repeated settles on the same item do not call the listener again.
                    if (listener != null && selectedPosition != position) {
                        listener.onItemSelected(snapView, position);
                    }
                    selectedPosition = position;
                }
            }
        });
    }

    /**
     * Posted so that the scroll runs after any pending layout, e.g. right after setAdapter.
     */
    public void smoothScrollToItem(final int position) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, position);
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Setting the same adapter again is skipped, which keeps the current list state.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void setOnItemSelectedListener(StickerSelectCallbacks.OnItemSelectedListener listener) {
        this.listener = listener;
    }
}

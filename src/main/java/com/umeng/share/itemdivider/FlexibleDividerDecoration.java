/*
 * A RecyclerView decoration that reserves space beside items in getItemOffsets and paints a
 * divider into that space in onDraw, beneath the items. Subclasses fix the axis by supplying
 * thickness, bounds and offset, while this class decides which items get dividers and whether a
 * drawable or the solid paint is used. Both passes apply the same position rule, so the painted
 * rects land in the gaps the offsets opened. Settings come from a self-typed Builder whose chained
 * calls return the concrete builder.
 */
package com.umeng.share.itemdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider after each item (and before the first, after the last when asked), either a
 * drawable or a solid colour, of the given size and with the given margin at both ends.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    protected final Drawable drawable;
    protected final Paint paint;
    protected final int size;
    protected final int margin;
    protected final boolean showFirst;
    protected final boolean showLast;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        drawable = builder.drawable;
        paint = new Paint();
        // builder.color is 0 unless colorResId was called, and 0 paints fully transparent.
        paint.setColor(builder.color);
        int s = builder.size;
        // A size left at the builder's -1 is derived here: 2 px for a plain colour, otherwise the
        // drawable's thickness with a floor of 1, so a drawable reporting -1 for no intrinsic size
        // yields 1.
        if (s < 0) {
            s = drawable == null ? 2 : Math.max(1, thickness(drawable));
        }
        size = s;
        margin = builder.margin;
        showFirst = builder.showFirst;
        showLast = builder.showLast;
    }

    /** The drawable's own thickness across the divider line. */
    protected abstract int thickness(Drawable d);

    /** Bounds of the divider after (or, with before, in front of) the child. */
    protected abstract Rect bounds(RecyclerView parent, View child, boolean before);

    /** Space for the divider after (or in front of) the item. */
    protected abstract void offset(Rect outRect, boolean before);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Only attached children are walked, so dividers are painted just for the laid-out range.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children with no adapter position, for instance while the data set is changing, get
            // no divider.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (position == 0 && showFirst) {
                draw(c, bounds(parent, child, true));
            }
            // Every item gets a divider after it except the last, which gets one only with
            // showLast; e.g. with 3 items, positions 0 and 1 get one and position 2 only with
            // showLast.
            if (position < itemCount - 1 || showLast) {
                draw(c, bounds(parent, child, false));
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Follows the same rule as onDraw; if the two drifted apart, dividers would overlap items
        // or leave empty gaps.
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == 0 && showFirst) {
            offset(outRect, true);
        }
        if (position < itemCount - 1 || showLast) {
            offset(outRect, false);
        }
    }

    private void draw(Canvas c, Rect bounds) {
        // A drawable, when set, takes precedence over the colour paint.
        if (drawable != null) {
            drawable.setBounds(bounds);
            drawable.draw(c);
        } else {
            c.drawRect(bounds, paint);
        }
    }

    /**
     * The unchecked (T) casts hold because each concrete builder extends Builder of itself, as the
     * horizontal and vertical builders do.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> {
        protected final Context context;
        private Drawable drawable;
        private int color;
        /**
         * -1 tells the constructor to derive the size from the drawable or use the colour default.
         */
        private int size = -1;
        private int margin;
        private boolean showFirst;
        private boolean showLast;

        protected Builder(Context context) {
            this.context = context;
        }

        public T drawable(int drawableResId) {
            drawable = ContextCompat.getDrawable(context, drawableResId);
            return (T) this;
        }

        public T colorResId(int colorResId) {
            color = ContextCompat.getColor(context, colorResId);
            return (T) this;
        }

        public T sizeResId(int sizeResId) {
            size = context.getResources().getDimensionPixelSize(sizeResId);
            return (T) this;
        }

        public T marginResId(int marginResId) {
            margin = context.getResources().getDimensionPixelSize(marginResId);
            return (T) this;
        }

        public T showFirstDivider() {
            showFirst = true;
            return (T) this;
        }

        public T showLastDivider() {
            showLast = true;
            return (T) this;
        }
    }
}

/*
 * Reserves space next to RecyclerView items in getItemOffsets and paints matching strips in
 * onDraw. Both passes use the same per-position size and the same first and last rules.
 * Orientation is read from the layout manager on each pass: only a LinearLayoutManager set to
 * horizontal counts as horizontal. In inside-item mode no space is reserved and the strip is
 * painted over the item's own edge. After build everything is fixed except the Drawable, whose
 * bounds are reset before each strip.
 */
package com.dravator.xinhuasdk.smartrefresh.itemdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线。纵向列表在每项下方画横线，横向列表在每项右侧画竖线；默认最后一项之后不画。
 * 线可以是颜色或 drawable，粗细未给出时取 drawable 的固有尺寸（否则 2px），margin 为线两端的缩进。
 */
public class DividerDecorations extends RecyclerView.ItemDecoration {

    /**
     * 按位置给出分割线粗细，返回 0 表示该位置不画
     */
    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    /**
     * Used only when no drawable is set; its color is fixed at construction.
     */
    private final Paint paint = new Paint();
    private final Drawable drawable;
    private final int size;
    private final int margin;
    private final boolean showFirst;
    private final boolean showLast;
    private final boolean insideItem;
    private final SizeProvider sizeProvider;

    private DividerDecorations(DividerBuilder builder) {
        this.drawable = builder.drawable;
        this.paint.setColor(builder.color);
        this.margin = builder.margin;
        this.showFirst = builder.showFirst;
        this.showLast = builder.showLast;
        this.insideItem = builder.insideItem;
        this.sizeProvider = builder.sizeProvider;
        // Size is resolved in this order. First, an explicit size of 0 or more is used; 0 is
        // allowed and draws nothing. Next comes the drawable's larger intrinsic dimension, then
        // 2px. Example: a drawable of 300x1 gives a thickness of 300, not 1.
        if (builder.size >= 0) {
            this.size = builder.size;
        } else if (drawable != null && Math.max(drawable.getIntrinsicHeight(), drawable.getIntrinsicWidth()) > 0) {
            this.size = Math.max(drawable.getIntrinsicHeight(), drawable.getIntrinsicWidth());
        } else {
            this.size = 2;
        }
    }

    private boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // A null or non-linear layout manager is treated as vertical.
        return !(lm instanceof LinearLayoutManager) || ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
    }

    private int sizeAt(int position, RecyclerView parent) {
        // A provider replaces the fixed size completely and is queried from both passes for every
        // visible position.
        return sizeProvider != null ? sizeProvider.dividerSize(position, parent) : size;
    }

    private boolean hasDividerAfter(int position, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // Example with 5 items: positions 0 to 3 get a trailing strip and 4 does not unless
        // showLast. With no adapter the count is 0, so only showLast yields strips.
        return showLast || position < count - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers views not bound to an adapter position. Inside mode takes no space,
        // so the offsets stay zero.
        if (position == RecyclerView.NO_POSITION || insideItem) {
            return;
        }
        boolean vertical = isVertical(parent);
        int after = hasDividerAfter(position, parent) ? sizeAt(position, parent) : 0;
        // A leading strip exists only for position 0 and only with showFirst.
        int before = showFirst && position == 0 ? sizeAt(position, parent) : 0;
        if (vertical) {
            // Vertical lists reserve top and bottom; horizontal lists reserve left and right.
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean vertical = isVertical(parent);
        // Only attached children are visited, so only on-screen items are painted.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int dividerSize = sizeAt(position, parent);
            // A size of zero or less skips both the trailing and the leading strip for that
            // position.
            if (dividerSize <= 0) {
                continue;
            }
            if (hasDividerAfter(position, parent)) {
                drawAfter(c, child, dividerSize, vertical);
            }
            if (showFirst && position == 0) {
                drawBefore(c, child, dividerSize, vertical);
            }
        }
    }

    private void drawAfter(Canvas c, View child, int dividerSize, boolean vertical) {
        if (vertical) {
            // Example with bottom 200 and size 2: outside mode paints 200 to 202 in the reserved
            // gap, and inside mode paints 198 to 200. Adding the translation keeps the strip with
            // an item during animations.
            int top = insideItem ? child.getBottom() - dividerSize : child.getBottom();
            top += (int) child.getTranslationY();
            // Margin trims both ends: with left 0, right 1080 and margin 16, the strip spans 16 to
            // 1064.
            draw(c, child.getLeft() + margin, top, child.getRight() - margin, top + dividerSize);
        } else {
            int left = insideItem ? child.getRight() - dividerSize : child.getRight();
            left += (int) child.getTranslationX();
            draw(c, left, child.getTop() + margin, left + dividerSize, child.getBottom() - margin);
        }
    }

    private void drawBefore(Canvas c, View child, int dividerSize, boolean vertical) {
        if (vertical) {
            // Outside mode ends the strip at the child's top, filling the gap reserved above
            // position 0. Inside mode ends it size pixels below the top.
            int bottom = (insideItem ? child.getTop() + dividerSize : child.getTop()) + (int) child.getTranslationY();
            draw(c, child.getLeft() + margin, bottom - dividerSize, child.getRight() - margin, bottom);
        } else {
            int right = (insideItem ? child.getLeft() + dividerSize : child.getLeft()) + (int) child.getTranslationX();
            draw(c, right - dividerSize, child.getTop() + margin, right, child.getBottom() - margin);
        }
    }

    private void draw(Canvas c, int left, int top, int right, int bottom) {
        // A drawable takes precedence over the color. Its bounds are overwritten on every call, so
        // a single instance serves all strips.
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(c);
        } else {
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    public static class DividerBuilder {
        private final Context context;
        private Drawable drawable;
        private int color = 0x1A000000;
        /**
         * -1 marks the size as not set, which triggers the fallback in the constructor.
         */
        private int size = -1;
        private int margin;
        private boolean showFirst;
        private boolean showLast;
        private boolean insideItem;
        private SizeProvider sizeProvider;

        public DividerBuilder(Context context) {
            this.context = context;
        }

        /**
         * Clears any drawable. A drawable set after this call wins again in draw, so the call
         * order decides which is painted.
         */
        public DividerBuilder color(@ColorInt int color) {
            this.color = color;
            this.drawable = null;
            return this;
        }

        public DividerBuilder colorResId(@ColorRes int colorId) {
            return color(ContextCompat.getColor(context, colorId));
        }

        public DividerBuilder drawable(@DrawableRes int drawableId) {
            return drawable(ContextCompat.getDrawable(context, drawableId));
        }

        public DividerBuilder drawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public DividerBuilder size(int size) {
            this.size = size;
            return this;
        }

        public DividerBuilder sizeResId(@DimenRes int sizeId) {
            // Converts a dimension resource to whole pixels.
            return size(context.getResources().getDimensionPixelSize(sizeId));
        }

        public DividerBuilder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public DividerBuilder marginResId(@DimenRes int marginId) {
            return margin(context.getResources().getDimensionPixelSize(marginId));
        }

        public DividerBuilder showFirstDivider() {
            this.showFirst = true;
            return this;
        }

        public DividerBuilder showLastDivider() {
            this.showLast = true;
            return this;
        }

        /**
         * 分割线画在列表项内部，不另占空间
         */
        public DividerBuilder positionInsideItem() {
            this.insideItem = true;
            return this;
        }

        /**
         * Installs the per-position SizeProvider; returning 0 hides that position's strips while
         * the explicit or drawable size is ignored.
         */
        public DividerBuilder visibilityProvider(SizeProvider provider) {
            this.sizeProvider = provider;
            return this;
        }

        public DividerDecorations build() {
            return new DividerDecorations(this);
        }
    }
}

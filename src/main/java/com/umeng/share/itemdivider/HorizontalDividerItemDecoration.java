/*
 * Horizontal-line variant: dividers span the list's width inside its padding and margin, and take
 * vertical space above or below items.
 */
package com.umeng.share.itemdivider;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal lines between the items of a vertical list.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected int thickness(Drawable d) {
        // The drawable's intrinsic height, -1 when it has none, which the base class turns into 1.
        return d.getIntrinsicHeight();
    }

    @Override
    protected Rect bounds(RecyclerView parent, View child, boolean before) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = parent.getPaddingLeft() + margin;
        int right = parent.getWidth() - parent.getPaddingRight() - margin;
        // An after-divider starts just below the child's bottom margin, e.g. bottom 100,
        // bottomMargin 4 and size 2 give a rect from 104 to 106; a before-divider ends where the
        // top margin begins.
        int top = before ? child.getTop() - params.topMargin - size : child.getBottom() + params.bottomMargin;
        return new Rect(left, top, right, top + size);
    }

    @Override
    protected void offset(Rect outRect, boolean before) {
        if (before) {
            outRect.top = size;
        } else {
            outRect.bottom = size;
        }
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}

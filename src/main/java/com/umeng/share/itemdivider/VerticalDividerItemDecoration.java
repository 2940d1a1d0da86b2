/*
 * Vertical-line variant: dividers span the list's height inside its padding and margin, and take
 * horizontal space left or right of items.
 */
package com.umeng.share.itemdivider;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical lines between the items of a horizontal list.
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected int thickness(Drawable d) {
        // The drawable's intrinsic width, -1 when it has none, which the base class turns into 1.
        return d.getIntrinsicWidth();
    }

    @Override
    protected Rect bounds(RecyclerView parent, View child, boolean before) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = parent.getPaddingTop() + margin;
        int bottom = parent.getHeight() - parent.getPaddingBottom() - margin;
        // An after-divider starts just right of the child's right margin, e.g. right 200,
        // rightMargin 0 and size 2 give a rect from 200 to 202; a before-divider ends where the
        // left margin begins.
        int left = before ? child.getLeft() - params.leftMargin - size : child.getRight() + params.rightMargin;
        return new Rect(left, top, left + size, bottom);
    }

    @Override
    protected void offset(Rect outRect, boolean before) {
        if (before) {
            outRect.left = size;
        } else {
            outRect.right = size;
        }
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}

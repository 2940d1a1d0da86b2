/*
 * Wraps an activity's content so it can be dragged right from the left edge to finish the
 * activity. attachToActivity moves the decor view's first child into this layout and puts the
 * layout in its place. Touch events go to a ViewDragHelper whose callback clamps the drag, records
 * the offset for onLayout, and finishes the activity once the content reaches the full width. On
 * release the content settles to closed or open, driven frame by frame from computeScroll.
 */
package com.dravator.xinhuasdk.base.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 右滑关闭的容器：从左边缘拖动页面内容，松手时拖过宽度的 30%（或快速右滑）即关闭 Activity，
 * 否则回弹
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Fraction of the width: on a 1080 px layout, a release past 324 px closes.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    /**
     * The moved content; null until attachToActivity, and while null all touch handling falls back
     * to FrameLayout.
     */
    private View contentView;
    private boolean enableGesture = true;
    /**
     * Latest left offset from the drag callback, used by onLayout so a re-layout keeps the content
     * where it was dragged.
     */
    private int contentLeft;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only left-edge touches count, which tryCaptureView checks.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    /**
     * 把页面内容移入本容器，再把本容器放回窗口
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // The theme's window background resource, or 0 if it has none.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // A second call finds this layout already in place and changes nothing.
        if (decorChild == null || decorChild == this) {
            return;
        }
        // The content needs its own background since the helper made the window transparent; white
        // is used when the theme gives none.
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        } else {
            decorChild.setBackgroundColor(Color.WHITE);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        // The layout takes the content's place as the decor view's child.
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return false;
        }
        // If the drag helper throws this exception, the event is not intercepted and goes to the
        // children.
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(event);
        }
        // Returning true keeps the rest of the gesture coming here.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Content is placed at the drag offset with its measured size, starting at the top.
        if (contentView != null) {
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void computeScroll() {
        // Moves the settling content one step and asks for another frame until it stops; each step
        // goes through onViewPositionChanged.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the content can be captured, and only when this pointer touched the left edge.
            return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A non-zero range lets the helper treat the content as horizontally draggable.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the offset between 0 and the width, so the content cannot move left of its
            // place or past the right edge.
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // Fully off screen finishes the activity; the isFinishing check stops later frames at
            // the same offset from finishing it again.
            if (left >= getWidth() && activity != null && !activity.isFinishing()) {
                activity.finish();
                // No exit animation, since the content has already slid away.
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Closes on a fast rightward fling (over four times the helper's minimum velocity) or
            // when released past 30% of the width, e.g. at 400 px of 1080.
            boolean close = xvel > dragHelper.getMinVelocity() * 4 || releasedChild.getLeft() > getWidth() * SCROLL_THRESHOLD;
            // Settles to the full width, which finishes the activity, or back to 0; invalidate
            // starts the computeScroll frames.
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }
    }
}

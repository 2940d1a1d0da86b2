/*
 * Wraps an activity's window content so that a drag from the left edge slides it right and
 * finishes the activity. attachToActivity moves the decor's first child into this layout. A
 * ViewDragHelper, fed by the touch overrides, moves that child, and DragCallback turns each
 * position into slideOffset (0 at rest, 1 fully off screen) and contentLeft/contentTop, which
 * onLayout reuses. During a drag, drawChild paints the previous activity's content, shifted by
 * half the distance, behind the child, along with an edge shadow and a dimming scrim that fade as
 * slideOffset grows. Reaching an offset of 1 calls the SlideCloseListener and finishes the
 * activity with a fade-out.
 */
package com.dravator.xinhuasdk.base.parallaxbacklayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.dravator.xinhuasdk.R;

public class ParallaxBackLayout extends FrameLayout {

    private static final int MAX_ALPHA = 255;
    /**
     * A release with no horizontal velocity completes the close only when slideOffset is past this
     * fraction of the width.
     */
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;
    private static final int EDGE_NONE = 0;
    private static final int EDGE_LEFT = (1 << 0);
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;
    private Drawable shadowDrawable;
    private View contentView;
    private ViewDragHelper dragHelper;
    /**
     * True only during onLayout, so requestLayout calls made while children are being laid out are
     * dropped.
     */
    private boolean inLayout;
    /**
     * Set in computeScroll to 1 - slideOffset; it scales the alpha of both the shadow and the
     * scrim.
     */
    private float shadowAlpha;
    /**
     * Becomes EDGE_LEFT once a left-edge drag is captured or slideOutAndFinish runs; until then
     * clampViewPositionHorizontal pins the content at 0.
     */
    private int edgeFlags;
    private float slideOffset;
    private int contentLeft;
    private int contentTop;
    private float scrollThreshold = DEFAULT_SCROLL_THRESHOLD;
    private boolean enableGesture = true;
    private int scrimColor = DEFAULT_SCRIM_COLOR;
    private SlideCloseListener callback;
    private ParallaxHelper helper;

    public ParallaxBackLayout(Context context) {
        this(context, null);
    }

    public ParallaxBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        shadowDrawable = getResources().getDrawable(R.drawable.shadow_left);
    }

    private void drawScrim(Canvas canvas, View child) {
        // Scales only the alpha byte of scrimColor and keeps its RGB. With the default 0x99000000
        // the base alpha is 153, and at shadowAlpha 0.5 the drawn alpha is 76.
        final int baseAlpha = (scrimColor & 0xff000000) >>> 24;
        final int imag = (int) (baseAlpha * shadowAlpha);
        final int color = imag << 24 | (scrimColor & 0xffffff);

        if ((edgeFlags & EDGE_LEFT) != 0) {
            // Clips to the strip left of the content so the scrim dims only the uncovered area.
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
        }

        canvas.drawColor(color);
    }

    private void drawShadow(Canvas canvas, View child) {
        // The shadow sits just left of the content's left edge and is as wide as its intrinsic
        // width; its alpha is 255 scaled by shadowAlpha.
        shadowDrawable.setBounds(child.getLeft() - shadowDrawable.getIntrinsicWidth(),
                child.getTop(), child.getLeft(), child.getBottom());
        shadowDrawable.setAlpha((int) (MAX_ALPHA * shadowAlpha));
        shadowDrawable.draw(canvas);
    }

    private void drawPreviousContent(Canvas canvas, View child) {
        // Nothing is drawn when the content is flush left, which is the rest position.
        if (child.getLeft() == 0) {
            return;
        }
        int restoreCount = canvas.save();
        final int width = child.getLeft() + getWidth();
        // Moves the previous content at half the drag speed. With a 1080-px layout and the content
        // at left 540, offsetX is -270 and the clip keeps 810 px, which ends exactly at the
        // dragged content's edge.
        final int offsetX = (child.getLeft() - getWidth()) / 2;

        canvas.translate(offsetX, 0);
        canvas.clipRect(0, 0, width / 2, child.getBottom());

        // Asks the shared helper stack for the activity below this one and draws that activity's
        // content view onto this canvas.
        ParallaxHelper previousHelper = helper.getPreviousHelper();
        if (previousHelper != null) {
            previousHelper.drawContent(canvas);
        }

        canvas.restoreToCount(restoreCount);

    }

    private void setContentView(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public void computeScroll() {
        shadowAlpha = 1 - slideOffset;
        // Keeps posting animation frames while a settle started by onViewReleased or
        // slideOutAndFinish is running.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawContent = child == contentView;
        boolean ret = false;
        if (enableGesture) {
            //draw previous view's content
            if (helper.hasPrevious()) {
                drawPreviousContent(canvas, child);
            }

        }

        ret = super.drawChild(canvas, child, drawingTime);
        //draw shadow and scrim
        if (shadowAlpha > 0 && drawContent && dragHelper.getViewDragState() != 0) {
            drawShadow(canvas, child);
            drawScrim(canvas, child);
        }
        return ret;
    }

    public SlideCloseListener getCallGestureSideslipClose() {
        return callback;
    }

    public View getContentView() {
        return contentView;
    }

    public void attachToActivity(ParallaxHelper helper) {
        this.helper = helper;

        //attach to decor
        ViewGroup decorView = (ViewGroup) helper.getActivity().getWindow().getDecorView();
        // The decor's first child moves under this layout and this layout takes its place in the
        // decor, so all window content is dragged as contentView.
        ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
        decorView.removeView(decorChild);
        addView(decorChild);
        setContentView(decorChild);

        decorView.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture) {
            return false;
        }
        // An exception from the drag helper here is treated as not intercepting.
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Ignore.
            return false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inLayout = true;
        if (contentView != null) {
            // Uses the last drag position instead of the given bounds, so a relayout during a drag
            // does not snap the content back to 0.
            contentView.layout(contentLeft, contentTop,
                    contentLeft + contentView.getMeasuredWidth(), contentTop
                            + contentView.getMeasuredHeight());
        }
        inLayout = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
        }
        // While gestures are on, the event is always claimed, so the drag helper keeps receiving
        // the rest of the gesture.
        return true;
    }

    /**
     * slide out current view and finish activity
     */
    public void slideOutAndFinish() {
        // With gestures off, the activity simply finishes with no slide.
        if (!enableGesture) {
            helper.getActivity().finish();
            return;
        }
        int left = contentView.getWidth();
        // Setting EDGE_LEFT lets clampViewPositionHorizontal accept the target; the settle then
        // drives onViewPositionChanged to an offset of 1, which finishes the activity.
        edgeFlags = EDGE_LEFT;

        dragHelper.smoothSlideViewTo(contentView, left, 0);
        invalidate();
    }

    @Override
    public void requestLayout() {
        if (!inLayout) {
            super.requestLayout();
        }
    }

    public void setCallGestureSideslipClose(SlideCloseListener callback) {
        this.callback = callback;
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    public void setScrimColor(int color) {
        scrimColor = color;
        invalidate();
    }

    public void setScrollThresHold(float threshold) {
        // Both ends are excluded: 0 and 1.0 throw, while 0.3 is accepted.
        if (threshold >= 1.0f || threshold <= 0) {
            throw new IllegalArgumentException("Threshold value should be between 0 and 1.0");
        }
        scrollThreshold = threshold;

    }


    public interface SlideCloseListener {
        void onSlideClose();
    }

    private class DragCallback extends ViewDragHelper.Callback {

        private boolean swipeStarted;

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int ret = 0;
            if ((edgeFlags & EDGE_LEFT) != 0) {
                // Clamps to the range 0 to the child's width: a proposed left of -20 becomes 0,
                // and 1200 on a 1080-wide child becomes 1080. Without the edge flag the content
                // cannot move.
                ret = Math.min(child.getWidth(), Math.max(left, 0));
            }
            return ret;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range lets the drag helper treat the child as horizontally draggable; the
            // real limit comes from the clamp above.
            return 1;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top,
                                          int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            if ((edgeFlags & EDGE_LEFT) != 0) {
                // slideOffset is left divided by the content width; 540 of 1080 gives 0.5.
                slideOffset = Math.abs((float) left / contentView.getWidth());
            }
            contentLeft = left;
            contentTop = top;
            invalidate();

            if (slideOffset < scrollThreshold && !swipeStarted) {
                swipeStarted = true;
            }

            // The isFinishing check lets this run once, so further positions at offset 1 do not
            // call the listener or finish again.
            if (slideOffset >= 1 && !helper.getActivity().isFinishing()) {
                if (callback != null) {
                    callback.onSlideClose();
                }
                helper.getActivity().finish();
                helper.getActivity().overridePendingTransition(0, R.anim.mate10_fade_out);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int left = 0;
            int width = releasedChild.getWidth();
            if ((edgeFlags & EDGE_LEFT) != 0) {
                // && binds tighter than ||. Any rightward fling closes. With no horizontal
                // velocity, the content closes only past scrollThreshold: offset 0.4 against 0.3
                // closes, while 0.2 settles back. A leftward fling always returns to 0.
                if (xvel > 0 || xvel == 0 && slideOffset > scrollThreshold) {
                    left = width;
                }
            }
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            // Only a pointer that started on the left edge can capture the content, and only if it
            // has not passed the vertical touch slop, so vertical scrolls stay with the children.
            boolean retVal = dragHelper.isEdgeTouched(EDGE_LEFT, pointerId);
            if (retVal) {
                edgeFlags = EDGE_LEFT;
                swipeStarted = true;
            }
            // 2: vertical direction
            return retVal & !dragHelper.checkTouchSlop(2, pointerId);
        }
    }

}

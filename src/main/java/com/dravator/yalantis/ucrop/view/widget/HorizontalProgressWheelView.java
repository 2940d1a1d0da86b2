/*
 * Shows a horizontal drag wheel: a row of short, evenly spaced ticks that slides with the drag and
 * fades near both ends, plus a taller rounded marker fixed at the centre. Every constructor calls
 * initPaints once, which reads the colours and pixel sizes from resources. onTouchEvent turns
 * finger motion into per-event deltas. handleScroll adds each delta, negated, to scrollOffset,
 * asks for a redraw and passes the change to the optional ScrollingListener. onDraw uses only
 * scrollOffset modulo the tick pitch, so the row looks endless.
 */
package com.dravator.yalantis.ucrop.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.dravator.picture_library.R;

public class HorizontalProgressWheelView extends View {
    private Paint linePaint;
    private Paint middleLinePaint;

    /**
     * lineWidth plus lineMargin is the tick pitch, the distance in pixels from one tick to the
     * next.
     */
    private int lineWidth, lineHeight, lineMargin;
    private int middleLineColor;

    private final Rect clipBounds = new Rect();
    /**
     * Running total of the negated drag distance: dragging right lowers it. It is unbounded, and
     * onDraw uses it only modulo the pitch.
     */
    private float scrollOffset;
    private float lastTouchX;
    /**
     * Set on the first nonzero move, so onScrollStart fires once per gesture. It is cleared on
     * ACTION_UP only when a listener is set.
     */
    private boolean scrolling;

    private ScrollingListener scrollingListener;

    public HorizontalProgressWheelView(Context context) {
        this(context, null);
    }

    public HorizontalProgressWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HorizontalProgressWheelView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initPaints();
    }

    private void initPaints() {
        middleLineColor = ContextCompat.getColor(getContext(), R.color.picture_library_ucrop_color_widget_rotate_mid_line);
        lineWidth = getContext().getResources().getDimensionPixelSize(R.dimen.picture_library_ucrop_width_horizontal_wheel_progress_line);
        lineHeight = getContext().getResources().getDimensionPixelSize(R.dimen.picture_library_ucrop_height_horizontal_wheel_progress_line);
        lineMargin = getContext().getResources().getDimensionPixelSize(R.dimen.picture_library_ucrop_margin_horizontal_wheel_progress_line);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(getResources().getColor(R.color.picture_library_ucrop_color_progress_wheel_line));

        // The copy keeps the anti-alias flag and the stroke style. Colour, round cap and stroke
        // width are then replaced for the centre marker.
        middleLinePaint = new Paint(linePaint);
        middleLinePaint.setColor(middleLineColor);
        middleLinePaint.setStrokeCap(Paint.Cap.ROUND);
        middleLinePaint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.picture_library_ucrop_width_middle_wheel_progress_line));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.getClipBounds(clipBounds);

        // Integer division drops any leftover width. For example, a width of 305 with lineWidth 2
        // and lineMargin 8 gives a pitch of 10 and 30 ticks.
        int linesCount = clipBounds.width() / (lineWidth + lineMargin);
        // Java's % keeps the sign of scrollOffset, so deltaX lies strictly between minus one pitch
        // and plus one pitch. For example, an offset of 23 with pitch 10 gives 3, and every tick
        // moves 3 px left.
        float deltaX = scrollOffset % (lineWidth + lineMargin);

        for (int i = 0; i < linesCount; i++) {
            // lines fade out towards both edges
            if (i < (linesCount / 4)) {
                // With 30 ticks the quarter is 7. Ticks 0 to 6 ramp up: tick 0 gets alpha 0 and
                // tick 3 gets 255*3/7 = 109. Ticks 23 to 29 ramp down: tick 23 gets 255 and tick
                // 29 gets 255*1/7 = 36.
                linePaint.setAlpha((int) (255 * (((float) i) / (linesCount / 4))));
            } else if (i > (linesCount * 3 / 4)) {
                linePaint.setAlpha((int) (255 * (((float) linesCount - i) / (linesCount / 4))));
            } else {
                linePaint.setAlpha(255);
            }
            // Each tick sits at left - deltaX + pitch*i and spans half of lineHeight, centred
            // vertically.
            canvas.drawLine(clipBounds.left - deltaX + (lineWidth + lineMargin) * i, clipBounds.centerY() - lineHeight / 4.0f,
                    clipBounds.left - deltaX + (lineWidth + lineMargin) * i, clipBounds.centerY() + lineHeight / 4.0f, linePaint);
        }

        // Drawn after the loop, so the marker overlaps the ticks. It stays at the centre and spans
        // the full lineHeight.
        canvas.drawLine(clipBounds.centerX(), clipBounds.centerY() - lineHeight / 2.0f, clipBounds.centerX(),
                clipBounds.centerY() + lineHeight / 2.0f, middleLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the whole gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Sets the baseline for the first move's distance.
                lastTouchX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float distance = event.getX() - lastTouchX;
                // Zero-distance moves trigger no start or scroll callbacks.
                if (distance != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        if (scrollingListener != null) {
                            scrollingListener.onScrollStart();
                        }
                    }
                    handleScroll(event, distance);
                }
                break;

            case MotionEvent.ACTION_UP:
                // The flag reset and onScrollEnd both depend on a listener being set.
                if (scrollingListener != null) {
                    scrolling = false;
                    scrollingListener.onScrollEnd();
                }
                break;
        }
        return true;
    }

    private void handleScroll(MotionEvent event, float distance) {
        // The offset moves opposite to the finger. For example, a finger move of +5 px lowers the
        // offset by 5 and the listener receives a delta of -5.
        scrollOffset -= distance;
        postInvalidate();
        // Resetting the baseline makes the next distance relative to this event, not to
        // ACTION_DOWN.
        lastTouchX = event.getX();
        if (scrollingListener != null) {
            scrollingListener.onScroll(-distance, scrollOffset);
        }
    }

    public void setMiddleLineColor(@ColorInt int middleLineColor) {
        // Both the field and the paint are updated, and invalidate redraws the marker in the new
        // colour.
        this.middleLineColor = middleLineColor;
        middleLinePaint.setColor(middleLineColor);
        invalidate();
    }

    public void setScrollingListener(ScrollingListener scrollingListener) {
        this.scrollingListener = scrollingListener;
    }

    /**
     * Callbacks come in the order start (once per gesture), scroll (per nonzero move, with delta
     * and running total), then end (on finger up).
     */
    public static interface ScrollingListener {
        void onScrollStart();

        void onScroll(float delta, float totalDistance);

        void onScrollEnd();
    }
}

/*
 * Draws a gray, round-capped 270-degree arc and turns it by redrawing with a start angle that a
 * ValueAnimator updates; start creates and runs the animator, stop cancels and drops it, and
 * detaching from the window stops it.
 */
package com.dravator.xinhuasdk.widget.load;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载中的转圈动画：start 开始旋转，stop 停止
 */
public class Loading extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private float angle;

    public Loading(Context context) {
        this(context, null);
    }

    public Loading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Loading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.GRAY);
        // The stroke width is 3 dp in pixels, for example 6 px at density 2.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        // A running animator is kept, so repeated start calls do not stack animators; after stop
        // the field is null and a new one is made.
        if (isLoading()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        // One full turn from 0 to 360 degrees every 1000 ms, repeated with a linear interpolator
        // for constant speed.
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void startLoading() {
        start();
    }

    public void stopLoading() {
        stop();
    }

    public boolean isLoading() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Insetting by the whole stroke width keeps the stroke, which extends half its width past
        // the oval, inside the view: a 100 px view with a 6 px stroke gets an oval from 6 to 94.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, angle, 270, false, paint);
    }
}

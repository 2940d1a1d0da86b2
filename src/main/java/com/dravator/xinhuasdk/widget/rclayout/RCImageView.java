/*
 * Draws an AppCompatImageView inside an offscreen layer and passes the canvas to a RoundHelper
 * after the image is painted, so all corner, circle and stroke work happens in the helper while
 * this class only routes calls to it. The helper reads the XML attributes in the constructor and
 * learns the size in onSizeChanged. It rebuilds its path whenever a shape property changes, while
 * the stroke and clip setters only store the value and redraw. An optional width/height ratio held
 * by the helper replaces the measured height.
 */
package com.dravator.xinhuasdk.widget.rclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.round.RoundHelper;
import app.round.RoundViewAttrs;

/**
 * 圆角/圆形 ImageView，可带描边；属性见 RCAttrs（round_as_circle、round_corner*、stroke_*、width/height_ratio）
 */
public class RCImageView extends AppCompatImageView implements RoundViewAttrs {

    /**
     * Holds all shape state; the getters and setters below read and write its fields directly, so
     * each value lives in one place.
     */
    private final RoundHelper helper = new RoundHelper();

    public RCImageView(Context context) {
        this(context, null);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper.init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both ratios must be positive, otherwise the normal measurement stands. The measured
        // width is kept and the height is derived with integer division, e.g. width 301 with ratio
        // 4:3 gives 301*3/4 = 225.
        if (helper.widthRatio > 0 && helper.heightRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * helper.heightRatio / helper.widthRatio);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        helper.onSizeChanged(this, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer spans the whole view and is merged back by restore(), so whatever the helper
        // draws lands on the same offscreen pixels as the image rather than directly on what lies
        // beneath the view.
        canvas.saveLayer(new RectF(0, 0, getWidth(), getHeight()), null);
        super.draw(canvas);
        helper.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs after every drawable state change, such as pressed or focused, so the helper can
        // refresh the stroke colour from the view's current state.
        helper.updateStrokeColor(this);
    }

    @Override
    public int getStrokeColor() {
        return helper.strokeColor;
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        helper.strokeColor = strokeColor;
        invalidate();
    }

    @Override
    public int getStrokeWidth() {
        return helper.strokeWidth;
    }

    @Override
    public void setStrokeWidth(int strokeWidth) {
        helper.strokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    public boolean isClipBackground() {
        return helper.clipBackground;
    }

    @Override
    public void setClipBackground(boolean clipBackground) {
        helper.clipBackground = clipBackground;
        invalidate();
    }

    @Override
    public boolean isRoundAsCircle() {
        return helper.roundAsCircle;
    }

    @Override
    public void setRoundAsCircle(boolean roundAsCircle) {
        helper.roundAsCircle = roundAsCircle;
        updatePath();
    }

    /**
     * Radii hold an x and a y value per corner in the order top-left, top-right, bottom-right,
     * bottom-left. Each getter returns the first value of its pair, and each setter writes both
     * values.
     */
    @Override
    public float getTopLeftRadius() {
        return helper.radii[0];
    }

    @Override
    public void setTopLeftRadius(int radius) {
        helper.radii[0] = helper.radii[1] = radius;
        updatePath();
    }

    @Override
    public float getTopRightRadius() {
        return helper.radii[2];
    }

    @Override
    public void setTopRightRadius(int radius) {
        helper.radii[2] = helper.radii[3] = radius;
        updatePath();
    }

    @Override
    public float getBottomLeftRadius() {
        return helper.radii[6];
    }

    @Override
    public void setBottomLeftRadius(int radius) {
        helper.radii[6] = helper.radii[7] = radius;
        updatePath();
    }

    @Override
    public float getBottomRightRadius() {
        return helper.radii[4];
    }

    @Override
    public void setBottomRightRadius(int radius) {
        helper.radii[4] = helper.radii[5] = radius;
        updatePath();
    }

    @Override
    public void setRadius(int radius) {
        // Writes every entry, so all four corners get the same x and y radius.
        for (int i = 0; i < helper.radii.length; i++) {
            helper.radii[i] = radius;
        }
        updatePath();
    }

    /**
     * Shape changes go through here so the helper rebuilds its path before the redraw; the stroke
     * and clip setters only call invalidate().
     */
    private void updatePath() {
        helper.updatePath(this);
        invalidate();
    }
}

/*
 * Draws a fixed-size stroked circle in the color from the insight_select_border_color attribute,
 * or from a color resource when that attribute is unset. Every constructor runs init, which
 * converts the sizes from dp once and prepares the paint; onMeasure ignores the parent's
 * constraints.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.insightar.R;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

public class RingView extends View {

    private Paint paint;
    private int size;
    private int padding;

    private int selectBorderColor;

    public RingView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        size = ScreenUtils2.dpToPx(context, 60);
        padding = ScreenUtils2.dpToPx(context, 5);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.insight_sticker_style_attrs, 0, 0);
        if (a != null) {
            // hasValue separates an unset attribute from an explicit one, so only an unset
            // attribute falls back to the resource color.
            selectBorderColor = a.hasValue(R.styleable.insight_sticker_style_attrs_insight_select_border_color) ? a.getColor(R.styleable.insight_sticker_style_attrs_insight_select_border_color, selectBorderColor) : context.getResources().getColor(R.color.insight_default_select_border_color);
            a.recycle();
        }

        paint.setColor(selectBorderColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The center sits 2 px below the middle and the radius is 6 px short of half the size. At
        // 180 px (60dp at density 3) that gives center (90, 92) and radius 84, with the 10 px
        // stroke straddling it.
        canvas.drawCircle(size / 2, size / 2 + 2, size / 2 - 6, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Always 60dp square, whatever the measure specs allow.
        setMeasuredDimension(size, size);
    }
}

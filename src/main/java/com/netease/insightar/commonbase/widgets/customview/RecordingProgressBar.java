/*
 * Draws a circular progress indicator with a background ring and a progress arc or wedge that
 * starts at startAngle, plus an optional center square, center bitmap and percentage label. The
 * three-argument constructor reads every setting from styled attributes with defaults, and the
 * shorter constructors delegate to it. onDraw recomputes all geometry from the current width on
 * each pass. Setters therefore only store fields, and only setProgress and setSquareIsDisplayable
 * request a redraw themselves. setProgress and the progress getters are synchronized, and
 * setProgress uses postInvalidate, so progress can be fed from a non-UI thread.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.netease.insightar.R;

public class RecordingProgressBar extends View {
    /**
     * Values for style: STROKE draws an open arc along the ring and FILL_AND_STROKE draws a filled
     * wedge from the center; any other value draws no progress at all.
     */
    public static final int STYLE_STROKE = 0;
    public static final int STYLE_FILL_AND_STROKE = 1;
    private Paint paint = new Paint();
    private int centreColor;
    private float centerSquareWidth;
    private int circleColor;
    private int circleProgressColor;
    private Bitmap centerImage;
    private int maxProgress;
    private int progress;
    private int style;
    private int textColor;
    private float textSize;

    private boolean textIsDisplayable;
    private boolean squareIsDisplayable;
    private int startAngle;
    private float ringWidth;

    public RecordingProgressBar(Context context) {
        this(context, null);
    }

    public void setCenterImage(@DrawableRes int imageId) {
        // The resource must resolve to a BitmapDrawable, or the cast throws ClassCastException; no
        // redraw is requested, so the image appears on the next draw.
        centerImage = ((BitmapDrawable) getResources().getDrawable(imageId)).getBitmap();
    }

    public RecordingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCenterImage(Bitmap centerImage) {
        this.centerImage = centerImage;
    }

    public RecordingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.InsightRoundProgressBar);

        //获取自定义属性和默认值
        circleColor = mTypedArray.getColor(R.styleable.InsightRoundProgressBar_insight_ringColor, 0xFFDBECFF);
        circleProgressColor = mTypedArray.getColor(R.styleable.InsightRoundProgressBar_insight_ringProgressColor, 0xFF57B6FF);
        textColor = mTypedArray.getColor(R.styleable.InsightRoundProgressBar_insight_textColor, 0xFFFFFFFF);
        textSize = mTypedArray.getDimension(R.styleable.InsightRoundProgressBar_insight_textSize, 25);
        ringWidth = mTypedArray.getDimension(R.styleable.InsightRoundProgressBar_insight_ringWidth, 5);
        centerSquareWidth = mTypedArray.getDimension(R.styleable.InsightRoundProgressBar_insight_centerSquareWidth, 5);
        maxProgress = mTypedArray.getInteger(R.styleable.InsightRoundProgressBar_insight_max, 100);
        progress = mTypedArray.getInt(R.styleable.InsightRoundProgressBar_insight_progress, 0);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.InsightRoundProgressBar_insight_textIsDisplayable, false);
        squareIsDisplayable = mTypedArray.getBoolean(R.styleable.InsightRoundProgressBar_insight_squareIsDisplayable, false);


        // Defaults are style 0 (STYLE_STROKE) and startAngle -90, which puts the arc start at
        // twelve o'clock because Canvas angles run clockwise from three o'clock.
        style = mTypedArray.getInt(R.styleable.InsightRoundProgressBar_insight_style, 0);
        centreColor = mTypedArray.getColor(R.styleable.InsightRoundProgressBar_insight_centreColor, Color.TRANSPARENT);
        startAngle = mTypedArray.getInt(R.styleable.InsightRoundProgressBar_insight_startAngle, -90);
        // A center image set in XML must also be a BitmapDrawable for the cast below.
        Drawable drawable = mTypedArray.getDrawable(R.styleable.InsightRoundProgressBar_insight_centerImageSrc);
        if (drawable != null) {
            centerImage = ((BitmapDrawable) drawable).getBitmap();
        }


        mTypedArray.recycle();
    }

    /**
     * Same BitmapDrawable requirement as the resource overload; the image shows on the next draw.
     */
    public void setCenterImage(Drawable drawable) {
        centerImage = ((BitmapDrawable) drawable).getBitmap();
    }


    public int getCircleColor() {
        return circleColor;
    }

    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    public synchronized int getMaxProgress() {
        return maxProgress;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public float getRingWidth() {
        return ringWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Only the width is used, and the circle center is (centre, centre), so the view is
        // expected to be square. Example: width 200 and ringWidth 5 give centre 100 and radius 95,
        // and the stroke straddles the radius from 92.5 to 97.5.
        int centre = getWidth() / 2; //获取圆心的x坐标
        int radius = (int) (centre - ringWidth); //圆环的半径
        // A transparent centreColor skips the filled disc; otherwise the disc is painted under the
        // ring.
        if (centreColor != Color.TRANSPARENT) {
            paint.setAntiAlias(true);
            paint.setColor(centreColor);
            paint.setStyle(Paint.Style.FILL);

            canvas.drawCircle(centre, centre, radius, paint);
        }

        //绘制环形进度的背景环
        paint.setColor(circleColor); //设置画笔的颜色
        paint.setStyle(Paint.Style.STROKE); //画笔样式为空心
        paint.setStrokeWidth(ringWidth); //画笔宽度
        paint.setAntiAlias(true); //开启抗锯齿
        canvas.drawCircle(centre, centre, radius, paint); //绘制区域即中心点x,y坐标，半径，画笔


        paint.setStrokeWidth(ringWidth); //再次设置画笔宽度
        paint.setColor(circleProgressColor); //设置画笔颜色

        // Same circle as the background ring, so the progress stroke lies exactly over it.
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); //外包矩形，用于定义圆弧的形状和大小的界限

        //绘制圆弧形
        switch (style) {
            case STYLE_STROKE:
                paint.setStyle(Paint.Style.STROKE);
                // Sweep uses integer math: progress 33 of 100 gives 11880 / 100 = 118 degrees. A
                // maxProgress of 0 yields a zero sweep instead of a division by zero, and 360 *
                // progress must fit in an int.
                canvas.drawArc(oval, startAngle, maxProgress == 0 ? 0 : 360 * progress / maxProgress, false, paint);  //根据进度画圆弧
                break;
            case STYLE_FILL_AND_STROKE:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // useCenter true draws a pie wedge from the center; it is skipped at zero progress
                // or zero max, which also avoids the division.
                if (progress != 0 && maxProgress != 0) {
                    canvas.drawArc(oval, startAngle, 360 * progress / maxProgress, true, paint);  //根据进度画圆弧
                }
                break;
        }


        //绘制中心
        if (squareIsDisplayable) {
            // The paint still carries circleProgressColor from the arc step, so the square takes
            // the progress color; the square takes precedence over centerImage.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect((centre - centerSquareWidth / 2), (centre - centerSquareWidth / 2), (centre + centerSquareWidth / 2), (centre + centerSquareWidth / 2), paint);
        } else if (centerImage != null) {
            // Centered on the real width and height, unlike the ring, which uses the width only.
            canvas.drawBitmap(centerImage, (getWidth() / 2 - centerImage.getWidth() / 2), (getHeight() / 2 - centerImage.getHeight() / 2), paint);
        }

        //绘制百分比数字
        if (textIsDisplayable && style == STYLE_STROKE) {
            // Resets the ring stroke width left on the shared paint before drawing text.
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
            // Integer percent: progress 2 of 3 gives 200 / 3 = 66.
            int percent = maxProgress == 0 ? 0 : progress * 100 / maxProgress;
            float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            // Horizontally centered by measured width; the baseline is pushed down half the text
            // size to approximate vertical centering.
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); //画出进度百分比
        }


    }

    public void setCenterSquareWidth(int centerSquareWidth) {
        this.centerSquareWidth = centerSquareWidth;
    }

    public void setCircleColor(@ColorInt int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleProgressColor(@ColorInt int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }

    /**
     * Rejects negatives; zero is allowed and leaves onDraw showing no progress. Existing progress
     * is not clamped here, and no redraw is requested.
     */
    public synchronized void setMaxProgress(int maxProgress) {
        if (maxProgress < 0) {
            throw new IllegalArgumentException("进度必须大于等于0");
        }
        this.maxProgress = maxProgress;
    }

    /**
     * Values above maxProgress are clamped, so 150 with a max of 100 stores 100; postInvalidate
     * lets this be called off the UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("进度必须大于等于0");
        }
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        if (progress <= maxProgress) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public void setRingWidth(float ringWidth) {
        this.ringWidth = ringWidth;
    }

    public void setSquareIsDisplayable(boolean squareIsDisplayable) {
        this.squareIsDisplayable = squareIsDisplayable;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}

/*
 * Draws a scanning overlay: a scan frame, corner brackets around a boundary rectangle, an optional
 * dim mask outside the frame, an animated grid and/or fading band inside the frame, and a tip line
 * below the boundary. onLayout sizes frameRect, boundaryRect and the four mask rectangles, then
 * builds the bracket path and, the first time, starts an endless animator. Each animation frame
 * shifts the shared gradientMatrix vertically and applies it to the grid and band shaders, which
 * onDraw creates lazily on first use. onDraw draws nothing until a layout has built boundaryPath,
 * and the boundary setters null that path and request a new layout.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.netease.insightar.R;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

/**
 * Scan blur view.
 */
public class ScanBlurView extends View {

    /**
     * Created once by buildBoundaryPath, cancelled on detach and restarted on attach.
     */
    private ValueAnimator scanAnimator;
    /**
     * Scan animator duration
     */
    private int scanDuration = 1800;
    /**
     * Scan line color
     */
    private int gradientColor;
    /**
     * Scan style: you can view ScanBlurView.STYLE_GRID / ScanBlurView.STYLE_GRADIENT / ScanBlurView.STYLE_GRID_GRADIENT, default STYLE_GRID_GRADIENT
     */
    private int scanStyle = STYLE_GRID_GRADIENT;

    /**
     * frameSize 0 makes the frame fill the view, and negative or too-large values become 80% of
     * the short edge. boundarySize 0 copies the frame, and invalid values fall back to 3/4 of the
     * short edge.
     */
    private int frameSize = 0;
    private int boundarySize = 0;

    /**
     * When true, onDraw dims everything outside frameRect with the four maskRects.
     */
    private boolean outsideBlur = false;

    private int boundaryColor = Color.WHITE;
    private float boundaryStrokeWidth = 5.5f;
    private int boundaryMarginTop;

    private Path gridPath;
    private float gridStrokeWidth = 1f;

    /**
     * Both shaders are built once on first draw and afterwards only moved through gradientMatrix;
     * later changes to gradientColor or the frame do not rebuild them.
     */
    private LinearGradient fadeGradient;
    private LinearGradient gridGradient;
    private int gridDensity = 70;//no uses in fade scan

    private float cornerRatio = 0.07f;//breadth for corner is 7%

    private Path boundaryPath;
    private float cornerLength = 38;

    private float offset;
    private Matrix gradientMatrix;

    /**
     * Strips around frameRect: left and right cover only the frame's height, while top and bottom
     * span the full width.
     */
    private Rect[] maskRects;
    private Rect frameRect;
    private Rect boundaryRect;

    private Paint gridPaint;
    private Paint boundaryPaint;
    private Paint maskPaint;
    private Paint gradientPaint;
    private Paint tipPaint;
    private String tipText;

    /**
     * Grid style
     */
    public static final int STYLE_GRID = 0;

    /**
     * Gradient style
     */
    public static final int STYLE_GRADIENT = 1;

    /**
     * Grid style and gradient style.
     */
    public static final int STYLE_GRID_GRADIENT = 2;

    @ColorInt
    public static final int COLOR_GREEN = 0xFF00E5E1;
    @ColorInt
    public static final int COLOR_WHITE = Color.WHITE;
    @ColorInt
    public static final int COLOR_GRAY = 0x333333;


    public ScanBlurView(Context context) {
        this(context, null);
    }

    public ScanBlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs);
    }

    /**
     * Init custom attribute
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.InsightArScanBlurView);
        frameSize = a.getDimensionPixelSize(R.styleable.InsightArScanBlurView_insight_ar_frame_size, 0);
        gridDensity = a.getInt(R.styleable.InsightArScanBlurView_insight_ar_grid_density, 40);
        boundarySize = a.getDimensionPixelSize(R.styleable.InsightArScanBlurView_insight_ar_boundary_size, 0);
        tipText = a.getString(R.styleable.InsightArScanBlurView_insight_ar_tip_text);
        outsideBlur = a.getBoolean(R.styleable.InsightArScanBlurView_insight_ar_outside_blur, false);
        a.recycle();

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(gridStrokeWidth);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(COLOR_GRAY);
        // Must follow setColor, because COLOR_GRAY carries alpha 0; 90 of 255 gives a translucent
        // gray.
        maskPaint.setAlpha(90);

        tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextSize(ScreenUtils2.dpToPx(getContext(), 15));

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStyle(Paint.Style.FILL);

        gradientColor = getResources().getColor(R.color.light_green);

        boundaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boundaryPaint.setColor(boundaryColor);
        boundaryPaint.setStrokeWidth(boundaryStrokeWidth);
        boundaryPaint.setStyle(Paint.Style.STROKE);

        gradientMatrix = new Matrix();
        maskRects = new Rect[4];
        frameRect = new Rect();
        boundaryRect = new Rect();
        maskRects[0] = new Rect();
        maskRects[1] = new Rect();
        maskRects[2] = new Rect();
        maskRects[3] = new Rect();
        // Pixel offset from the view top used when boundarySize is nonzero; the boundary is then
        // not centered vertically.
        boundaryMarginTop = ScreenUtils2.dpToPx(getContext(), 110);
        offset = 0;
    }

    /**
     * Set grid
     * <ul>
     * <li>{@code strokeWidth} : Stroke width</li>
     * <li>{@code density} : Grid density</li>
     * </ul>
     */
    public void setGridStyle(float strokeWidth, int density) {
        // The stroke width applies on the next draw. Density is read only when gridPath is first
        // built, so changing it after the first grid draw does not alter the lines.
        gridStrokeWidth = strokeWidth;
        gridPaint.setStrokeWidth(strokeWidth);
        gridDensity = density;
    }

    /**
     * Start scan animator
     */
    public void startScanAnimation(int distance) {
        scanAnimator = new ValueAnimator();
        scanAnimator.setDuration(scanDuration);
        // The value runs from -distance to +distance and becomes the shaders' vertical
        // translation. With distance equal to the frame height, the band starts near the frame
        // top, reaches the bottom at the midpoint and spends the second half below the frame,
        // where CLAMP keeps it transparent.
        scanAnimator.setFloatValues(-distance, distance);
        scanAnimator.setRepeatMode(ValueAnimator.RESTART);
        // The sweep starts slow and speeds up, and RESTART jumps back to -distance on each cycle.
        scanAnimator.setInterpolator(new AccelerateInterpolator());
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The gradients are built lazily in onDraw, so a gradient that does not exist yet
                // is skipped.
                if (gradientMatrix == null) {
                    return;
                }
                float value = (Float) animation.getAnimatedValue();
                gradientMatrix.setTranslate(0, value);
                if (gridGradient != null) {
                    gridGradient.setLocalMatrix(gradientMatrix);
                }
                if (fadeGradient != null) {
                    fadeGradient.setLocalMatrix(gradientMatrix);
                }
                invalidate();
            }
        });
        scanAnimator.start();
    }

    /**
     * Set boundary
     * <ul>
     * <li>{@code color} : boundary the view edge</li>
     * <li>{@code strokeWidth} : Stroke width</li>
     * <li>{@code cornerRatio} : Ratio of boundary corner and {@link #boundaryRect width}</li>
     * </ul>
     */
    public void setBoundaryStyle(int color, int strokeWidth, float cornerRatio) {
        boundaryColor = color;
        boundaryStrokeWidth = strokeWidth;
        this.cornerRatio = cornerRatio;
        boundaryPaint.setColor(color);
        boundaryPaint.setStrokeWidth(strokeWidth);
        // Nulling the path makes buildBoundaryPath recreate it with the new ratio during the
        // requested layout; until then onDraw draws nothing.
        boundaryPath = null;
        requestLayout();
        invalidate();
    }

    /**
     * @param x      中心x位置
     * @param y      中心y位置
     * @param align  {@link android.graphics.Paint.Align}
     * @param texts  绘制局部文本内容，从上到下
     */
    private void drawTipText(Paint paint, Canvas canvas, int x, int y, Paint.Align align, String... texts) {
        // Baselines are chosen so the block of lines is vertically centered on y. Line height is
        // bottom - top, and yJustify places the last line. Example: one line with ascent -40,
        // descent 10 and bottom 12 gives yJustify (40 + 10) / 2 - 12 = 13, so the baseline is at y
        // + 13; earlier lines sit one lineHeight above each other.
        paint.setTextAlign(align);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        int len = texts.length;
        float lineHeight = -top + bottom;
        float yJustify = ((-fontMetrics.ascent + fontMetrics.descent) + lineHeight * (len - 1)) / 2 - bottom;
        for (int i = 0; i < len; i++) {
            canvas.drawText(texts[i], x, y + (-lineHeight * (len - i - 1) + yJustify), paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes an animator cancelled on detach; before the first layout scanAnimator is null,
        // so nothing starts.
        if (scanAnimator != null && !scanAnimator.isRunning()) {
            scanAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scanAnimator != null && scanAnimator.isRunning()) {
            scanAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Draw view
     */
    @Override
    public void onDraw(Canvas canvas) {

        // boundaryPath exists only after a layout, so draws before the first layout or right after
        // a boundary setter are skipped.
        if (frameRect == null || boundaryPath == null) {
            return;
        }
        if (outsideBlur) {
            for (Rect rect : maskRects) {
                canvas.drawRect(rect, maskPaint);
            }
        }
        canvas.drawPath(boundaryPath, boundaryPaint);

        // Unknown style values fall to the default branch and draw the grid only.
        switch (scanStyle) {
            case STYLE_GRID:
            default:
                buildGridPath();
                canvas.drawPath(gridPath, gridPaint);
                break;
            case STYLE_GRADIENT:
                buildFadeGradient();
                canvas.drawRect(frameRect, gradientPaint);
                break;
            case STYLE_GRID_GRADIENT:
                buildFadeGradient();
                buildGridPath();
                canvas.drawPath(gridPath, gridPaint);
                // The band is drawn after the grid, so it lies on top.
                canvas.drawRect(frameRect, gradientPaint);
                break;
        }
        // Tip text is centered 30dp below the boundary bottom; a null tip draws an empty string.
        drawTipText(tipPaint, canvas, boundaryRect.centerX(), boundaryRect.bottom + ScreenUtils2.dpToPx(getContext(), 30), Paint.Align.CENTER,
                tipText == null ? "" : tipText);
    }

    /**
     * Create boundary path
     */
    private void buildBoundaryPath() {
        if (boundaryPath == null) {
            // Example: an 810 px wide boundary with ratio 0.07 gives 56.7 px brackets. Each moveTo
            // starts a separate L shape, so the sides between the corners stay empty.
            cornerLength = boundaryRect.width() * cornerRatio;

            boundaryPath = new Path();
            boundaryPath.moveTo(boundaryRect.left, boundaryRect.top + cornerLength);
            boundaryPath.lineTo(boundaryRect.left, boundaryRect.top);
            boundaryPath.lineTo(boundaryRect.left + cornerLength, boundaryRect.top);

            boundaryPath.moveTo(boundaryRect.right - cornerLength, boundaryRect.top);
            boundaryPath.lineTo(boundaryRect.right, boundaryRect.top);
            boundaryPath.lineTo(boundaryRect.right, boundaryRect.top + cornerLength);

            boundaryPath.moveTo(boundaryRect.right, boundaryRect.bottom - cornerLength);
            boundaryPath.lineTo(boundaryRect.right, boundaryRect.bottom);
            boundaryPath.lineTo(boundaryRect.right - cornerLength, boundaryRect.bottom);

            boundaryPath.moveTo(boundaryRect.left + cornerLength, boundaryRect.bottom);
            boundaryPath.lineTo(boundaryRect.left, boundaryRect.bottom);
            boundaryPath.lineTo(boundaryRect.left, boundaryRect.bottom - cornerLength);
        }

        // Starts the animator only once, on the first layout, with the distance fixed at the frame
        // height at that moment.
        if (scanAnimator == null) {
            startScanAnimation(frameRect.height());
        }
    }

    /**
     * Create gradient shader
     */
    private void buildFadeGradient() {
        if (fadeGradient == null) {
            // Transparent over the first 85% of the span, peaking at gradientColor at 99% and
            // transparent again at 100%. Extending the end by 1% of the height puts the peak at
            // 0.99 * 1.01 ≈ 1.0 of the height, right at the frame bottom before translation.
            fadeGradient = new LinearGradient(0, frameRect.top, 0, frameRect.bottom + frameRect.height() * 0.01f, new int[]{Color.TRANSPARENT, Color.TRANSPARENT, gradientColor, Color.TRANSPARENT}, new float[]{0, 0.85f, 0.99f, 1f}, Shader.TileMode.CLAMP);
            fadeGradient.setLocalMatrix(gradientMatrix);
            gradientPaint.setShader(fadeGradient);
        }
    }

    /**
     * Create grid path.
     * And build grid shader.
     */
    private void buildGridPath() {
        if (gridPath == null) {
            gridPath = new Path();

            //vertical
            float verticalSpace = frameRect.width() / (gridDensity + 0f);
            for (int i = 0; i <= gridDensity; i++) {
                gridPath.moveTo(frameRect.left + verticalSpace * i, frameRect.top);
                gridPath.lineTo(frameRect.left + verticalSpace * i, frameRect.bottom);
            }

            //horizontal
            float horizontalSpace = frameRect.height() / (gridDensity + 0f);
            for (int i = 0; i <= gridDensity; i++) {
                gridPath.moveTo(frameRect.left, frameRect.top + horizontalSpace * i);
                gridPath.lineTo(frameRect.right, frameRect.top + horizontalSpace * i);
            }
        }
        if (gridGradient == null) {
            // Same band shape as the fade, but fading in from the midpoint for a longer trail. As
            // gridPaint's shader, it makes the grid lines visible only where the band passes.
            gridGradient = new LinearGradient(0, frameRect.top, 0, frameRect.bottom + frameRect.height() * 0.01f, new int[]{Color.TRANSPARENT, Color.TRANSPARENT, gradientColor, Color.TRANSPARENT}, new float[]{0, 0.5f, 0.99f, 1f}, Shader.TileMode.CLAMP);
            gridGradient.setLocalMatrix(gradientMatrix);
            gridPaint.setShader(gridGradient);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // Example: a 1080 x 1920 view with frameSize 2000 has a short edge of 1080, so the size
        // becomes 864 and the frame spans (108, 528) to (972, 1392).
        int shortEdge = height > width ? width : height;
        if (frameSize == 0) {
            frameRect.set(0, 0, width, height);
        } else {
            int size = frameSize;
            if (size < 0 || size >= shortEdge) {
                size = (int) (shortEdge * 0.8f);
            }
            int frameLeft = (width - size) / 2;
            int frameTop = (height - size) / 2;
            frameRect.set(frameLeft, frameTop, frameLeft + size, frameTop + size);
        }
        if (boundarySize == 0) {
            // This copies the frameRect values rather than sharing the object.
            boundaryRect.set(frameRect);
        } else {
            // An invalid size is written back to boundarySize as 3/4 of the short edge (810 for
            // 1080), so later layouts keep it. The boundary is centered horizontally and placed
            // boundaryMarginTop from the top.
            if (boundarySize < 0 || boundarySize >= shortEdge) {
                boundarySize = shortEdge * 6 / 8;
            }
            int boundaryLeft = (width - boundarySize) / 2;
            boundaryRect.set(boundaryLeft, boundaryMarginTop, boundaryLeft + boundarySize, boundarySize + boundaryMarginTop);
        }

        maskRects[0].set(0, frameRect.top, frameRect.left, frameRect.bottom);
        maskRects[1].set(0, 0, width, frameRect.top);
        maskRects[2].set(frameRect.right, frameRect.top, width, frameRect.bottom);
        maskRects[3].set(0, frameRect.bottom, width, height);

        // Rebuilds the brackets only if a setter nulled boundaryPath; a plain re-layout at a new
        // size keeps the old path.
        buildBoundaryPath();
    }

    public void setBoundaryMarginTop(int boundaryMarginTop) {
        // Takes dp; values at or below 0 become 0 px.
        this.boundaryMarginTop = boundaryMarginTop <= 0 ? 0 : ScreenUtils2.dpToPx(getContext(), boundaryMarginTop);
        boundaryPath = null;
        requestLayout();
    }

    public void setBoundarySize(int boundarySize) {
        // Takes dp; 0 returns the boundary to the frame's bounds on the next layout.
        this.boundarySize = ScreenUtils2.dpToPx(getContext(), boundarySize);
        boundaryPath = null;
        requestLayout();
    }

    /**
     * Set scan animator duration
     */
    public void setScanAnimatorDuration(int duration) {
        // Read only in startScanAnimation, so it must be set before the first layout starts the
        // animator.
        scanDuration = duration;
    }

    /**
     * Set scan boundary color
     */
    public void setScanBoundaryColor(@ColorInt int boundaryColor) {
        // Changes the paint only, and takes effect on the next draw without a new layout.
        this.boundaryPaint.setColor(boundaryColor);
    }

    /**
     * Set scan line color
     */
    public void setScanColor(@ColorRes int color) {
        // Takes a color resource id, not a color, and is read only when the shaders are first
        // built.
        this.gradientColor = getResources().getColor(color);
    }

    /**
     * Set scan grid density.
     * Don't use in fade scan style - {@link #STYLE_GRADIENT}
     */
    public void setScanGridDensity(int gridDensity) {
        // Affects only a grid path that has not been built yet.
        this.gridDensity = gridDensity;
    }

    /**
     * Set scan line style
     */
    public void setScanStyle(int scanStyle) {
        // Read on every draw, so it takes effect on the next invalidate.
        this.scanStyle = scanStyle;
    }

    /**
     * Set scan tip text.
     */
    public void setScanTipText(String tipText) {
        this.tipText = tipText;
    }

    /**
     * Set scan tip text color.
     */
    public void setScanTipTextColor(@ColorInt int tipColor) {
        this.tipPaint.setColor(tipColor);
    }

    /**
     * Set scan tip text size.
     */
    public void setScanTipTextSize(float tipSize) {
        this.tipPaint.setTextSize(tipSize);
    }

}

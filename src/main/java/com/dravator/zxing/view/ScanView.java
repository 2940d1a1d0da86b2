/*
 * Draws the scan overlay on every frame. onDraw sizes and places the square box from the view
 * size, dims everything around it, strokes the border and adds eight corner bars. It then places
 * the scan line from the uptime clock, draws the optional tip text and requests the next frame.
 * Setters only store values and need no invalidate, because the continuous redraw picks them up on
 * the next frame. Setter sizes are pixels, while the defaults are converted from dp in the
 * constructor.
 */
package com.dravator.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Scan frame drawn over the camera preview: a dimmed mask around a square box with border and
 * corners, a scan line running down the box, and a tip text above or below it.
 */
public class ScanView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect box = new Rect();
    private final float density;
    /**
     * Box side in pixels; 0 or less uses 70% of the shorter view side.
     */
    private int rectWidth;
    private String tipText;
    private int scanLineColor = Color.GREEN;
    private Bitmap scanLineBitmap;
    private int borderColor = Color.WHITE;
    private int maskColor = 0x60000000;
    private int cornerColor = Color.GREEN;
    private int cornerLength;
    private int cornerSize;
    private boolean onlyDecodeScanBoxArea;
    private boolean showLocationPoint;
    /**
     * Milliseconds per pass of the scan line; it must be above zero because onDraw takes the clock
     * modulo this value.
     */
    private int animTime = 1500;
    private int borderSize;
    private int scanLineMargin;
    /**
     * Share of the free height above the box: 0 puts the box at the top, 0.5 centres it and 1 puts
     * it at the bottom.
     */
    private float verticalBias = 0.4f;
    private boolean tipTextBelowRect;
    private int tipBackgroundRadius;

    public ScanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Density converts the dp defaults below to pixels.
        density = getResources().getDisplayMetrics().density;
        cornerLength = dp(20);
        cornerSize = dp(3);
        borderSize = dp(1);
        scanLineMargin = dp(4);
    }

    private int dp(float value) {
        // Example: at density 3, dp(20) gives 60 px; rounding keeps small values from truncating
        // to 0.
        return Math.round(value * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Example: a 1080x1920 view without rectWidth gets side 1080*7/10 = 756, and a rectWidth
        // of 1200 would be cut to 1080.
        int side = rectWidth > 0 ? Math.min(rectWidth, width) : Math.min(width, height) * 7 / 10;
        int left = (width - side) / 2;
        // Continuing the example: left is (1080-756)/2 = 162, and top is (int)(1164*0.4) = 465.
        int top = (int) ((height - side) * verticalBias);
        box.set(left, top, left + side, top + side);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // Four rectangles cover the view except the box, so the box area stays undimmed.
        canvas.drawRect(0, 0, width, box.top, paint);
        canvas.drawRect(0, box.bottom, width, height, paint);
        canvas.drawRect(0, box.top, box.left, box.bottom, paint);
        canvas.drawRect(box.right, box.top, width, box.bottom, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderSize);
        paint.setColor(borderColor);
        // The stroke is centred on the box edge, so half its width falls inside the box.
        canvas.drawRect(box, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(cornerColor);
        int l = cornerLength;
        int s = cornerSize;
        // Each corner is two bars, one horizontal and one vertical, each cornerLength long and
        // cornerSize thick, and all lie inside the box.
        canvas.drawRect(box.left, box.top, box.left + l, box.top + s, paint);
        canvas.drawRect(box.left, box.top, box.left + s, box.top + l, paint);
        canvas.drawRect(box.right - l, box.top, box.right, box.top + s, paint);
        canvas.drawRect(box.right - s, box.top, box.right, box.top + l, paint);
        canvas.drawRect(box.left, box.bottom - s, box.left + l, box.bottom, paint);
        canvas.drawRect(box.left, box.bottom - l, box.left + s, box.bottom, paint);
        canvas.drawRect(box.right - l, box.bottom - s, box.right, box.bottom, paint);
        canvas.drawRect(box.right - s, box.bottom - l, box.right, box.bottom, paint);

        // The line's place follows the clock, so it takes animTime ms to run down the box.
        int lineLeft = box.left + scanLineMargin;
        int lineRight = box.right - scanLineMargin;
        // Example: box height 756, margin 12, animTime 1500 and uptime 3750 ms give 3750 % 1500 =
        // 750, which is halfway, so lineY = top + 12 + 732*0.5 = top + 378.
        int lineY = box.top + scanLineMargin + (int) ((box.height() - 2 * scanLineMargin)
                * (SystemClock.uptimeMillis() % animTime) / (float) animTime);
        if (scanLineBitmap != null) {
            // The bitmap is stretched to the line width and keeps its own height.
            canvas.drawBitmap(scanLineBitmap, null, new Rect(lineLeft, lineY, lineRight, lineY + scanLineBitmap.getHeight()), paint);
        } else {
            paint.setColor(scanLineColor);
            // The default line is 2 dp thick.
            canvas.drawRect(lineLeft, lineY, lineRight, lineY + dp(2), paint);
        }

        if (tipText != null) {
            paint.setTextSize(dp(14));
            paint.setTextAlign(Paint.Align.CENTER);
            // Below the box, the baseline sits 30 dp under it; above the box, 20 dp over it.
            float textY = tipTextBelowRect ? box.bottom + dp(30) : box.top - dp(20);
            if (tipBackgroundRadius > 0) {
                // The rounded background reaches 12 dp past the text on each side and spans from
                // 20 dp above the baseline to 8 dp below it.
                float half = paint.measureText(tipText) / 2 + dp(12);
                paint.setColor(0x80000000);
                canvas.drawRoundRect(new RectF(width / 2f - half, textY - dp(20), width / 2f + half, textY + dp(8)),
                        tipBackgroundRadius, tipBackgroundRadius, paint);
            }
            // The colour is reset after the background so the text is drawn white.
            paint.setColor(Color.WHITE);
            canvas.drawText(tipText, width / 2f, textY, paint);
        }
        // Requesting the next frame from inside onDraw keeps the scan line moving for as long as
        // the view is drawn.
        postInvalidateOnAnimation();
    }

    /**
     * Takes pixels, not dp.
     */
    public void setRectWidth(int rectWidth) {
        this.rectWidth = rectWidth;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setScanLineColor(int scanLineColor) {
        this.scanLineColor = scanLineColor;
    }

    public void setScanLineBitmap(Bitmap scanLineBitmap) {
        this.scanLineBitmap = scanLineBitmap;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public void setCornerColor(int cornerColor) {
        this.cornerColor = cornerColor;
    }

    /**
     * Takes pixels, not dp; the same holds for cornerSize, borderSize and scanLineMargin.
     */
    public void setCornerLength(int cornerLength) {
        this.cornerLength = cornerLength;
    }

    public void setCornerSize(int cornerSize) {
        this.cornerSize = cornerSize;
    }

    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
        this.onlyDecodeScanBoxArea = onlyDecodeScanBoxArea;
    }

    public void setShowLocationPoint(boolean showLocationPoint) {
        this.showLocationPoint = showLocationPoint;
    }

    /**
     * Must be above zero, see onDraw.
     */
    public void setAnimTime(int animTime) {
        this.animTime = animTime;
    }

    public void setBorderSize(int borderSize) {
        this.borderSize = borderSize;
    }

    public void setScanLineMargin(int scanLineMargin) {
        this.scanLineMargin = scanLineMargin;
    }

    /**
     * Takes values from 0 to 1 to keep the box inside the view.
     */
    public void setVerticalBias(float verticalBias) {
        this.verticalBias = verticalBias;
    }

    public void setTipTextBelowRect(boolean tipTextBelowRect) {
        this.tipTextBelowRect = tipTextBelowRect;
    }

    public void setTipBackgroundRadius(int tipBackgroundRadius) {
        this.tipBackgroundRadius = tipBackgroundRadius;
    }
}

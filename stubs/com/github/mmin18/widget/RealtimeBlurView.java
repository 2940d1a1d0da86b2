// Stand-in for RealtimeBlurView (com.github.mmin18:realtimeblurview), which no registry serves: before
// each frame it draws what lies behind it downscaled (so blurred), and shows that under its overlay
// colour.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Shows what lies behind it at an eighth of its size, stretched back with bitmap filtering, under
 * the overlay colour; unlike the library, it runs no real blur pass and ignores layout attributes
 * for radius, downsampling and colour.
 */
public class RealtimeBlurView extends View {
    private static final int DOWNSAMPLE = 8;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();
    private final int[] mine = new int[2], rootAt = new int[2];
    private int overlayColor = 0xAAFFFFFF;
    private Bitmap blurred;
    private boolean capturing;

    private final ViewTreeObserver.OnPreDrawListener capture = () -> {
        View root = getRootView();
        if (root == this || !isShown() || getWidth() == 0 || getHeight() == 0) return true;
        int w = Math.max(1, getWidth() / DOWNSAMPLE), h = Math.max(1, getHeight() / DOWNSAMPLE);
        if (blurred == null || blurred.getWidth() != w || blurred.getHeight() != h) {
            blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        blurred.eraseColor(0);
        getLocationInWindow(mine);
        root.getLocationInWindow(rootAt);
        Canvas small = new Canvas(blurred);
        small.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        small.translate(rootAt[0] - mine[0], rootAt[1] - mine[1]);
        capturing = true;
        try {
            root.draw(small);
        } finally {
            capturing = false;
        }
        return true;
    };

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlayColor(int color) {
        if (overlayColor != color) {
            overlayColor = color;
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(capture);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(capture);
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!capturing) super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (blurred != null) {
            dst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(blurred, null, dst, paint);
        }
        canvas.drawColor(overlayColor);
    }
}

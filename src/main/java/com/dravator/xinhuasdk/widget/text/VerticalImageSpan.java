/*
 * An ImageSpan that, with alignment 2, centres its drawable on the text. getSize reports the
 * drawable's width and stretches the line's font metrics so the drawable fits; draw moves the
 * canvas to the drawable's place before drawing it.
 */
package com.dravator.xinhuasdk.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * 垂直居中的 ImageSpan
 */

public class VerticalImageSpan extends ImageSpan {
    /**
     * The alignment value SpannableTextView passes to get centring.
     */
    private static final int DEFAULT_ALIGNMENT = 2;

    public VerticalImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public VerticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public VerticalImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Otherwise the drawable's bottom sits on the line's bottom.
        int transY = bottom - drawable.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == DEFAULT_ALIGNMENT) {
            // Centre of ascent to descent around baseline y, minus half the drawable height; y
            // 100, ascent -30, descent 10 gives centre 90, and a 40-pixel drawable then starts at
            // 70.
            transY = (y + fm.descent + y + fm.ascent) / 2 -
                    drawable.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    //获取drawable的长宽，并且调整fontmetricsInt
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int textHeight = pfm.bottom - pfm.top;
            int halfDrawableHeight = (rect.bottom - rect.top) / 2;
            int quarterTextHeight = textHeight / 4;
            int bottom = halfDrawableHeight - quarterTextHeight;
            // Example: text height 40 and drawable height 40 give ascent -30 and descent 10, a
            // 40-pixel line.
            fm.top = fm.ascent = -(halfDrawableHeight + quarterTextHeight);
            fm.bottom = bottom;
            fm.descent = bottom;
        }
        // Equals the drawable's width when its bounds start at 0, as setLeadingDrawable sets them.
        return rect.right;
    }
}

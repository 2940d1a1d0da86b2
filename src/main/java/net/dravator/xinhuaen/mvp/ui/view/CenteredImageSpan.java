/*
 * Image span that draws its drawable vertically centred on the text line, unless it was built with
 * ALIGN_BASELINE. getSize also rewrites the line's font metrics around the image height so the
 * line is tall enough to hold it.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public static final int ALIGN_CENTER = 2;

    public CenteredImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        //获取字体的具体尺寸
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int transY = bottom - drawable.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fontMetricsInt.descent;
        } else {
            // The text centre is the midpoint of y plus descent and y plus ascent, and subtracting
            // half the drawable height puts the image's middle there. For example, y 100, ascent
            // -30 and descent 8 give 89, and a 40 px image is then drawn from 69.
            transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        // Metrics are changed only when the caller passes an object. The returned width is always
        // the drawable's right bound, so the bounds must be set before the span is laid out.
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            //图片（或者icon）的高度
            int drH = rect.bottom - rect.top;
            //行距(通过调整文字的行距来改变图片距离顶部的高度，当然这样也会间接改变底部的高度，底部高度我们单独调整)
            int lineSpacing = (fm.bottom - fm.top) / 4;
            //图片在文字中间，所以行距所有高度需要除以2，
            int descent = drH / 2 - lineSpacing;
            /*****************这两行的高度为文字的顶部到底部的距离**************************/
            //顶部
            fontMetricsInt.top = fontMetricsInt.ascent = -(drH / 2 + lineSpacing);
            //底部
            fontMetricsInt.bottom = fontMetricsInt.descent = descent;
            /***************************************************************************/
        }
        return rect.right;

    }

}

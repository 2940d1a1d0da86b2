/*
 * Base for classes that draw a square bitmap of a given size with a shared anti-aliased white
 * Paint.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

public abstract class BitmapPainter {
    /**
     * Package-private so that subclasses in this package can change it before drawing.
     */
    Paint paint;

    private void initPaint(){
        paint =new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    BitmapPainter(){
        initPaint();
    }


    public abstract Bitmap createBitmap(int size);

}

package com.lantavel.picture_edit.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Brightness, saturation and contrast of a picture through a colour matrix. Each value runs 0..255 with
 * 127 for "unchanged"; a render applies all three to the source picture.
 */
public class ImageAdjuster {
    private Bitmap source;
    private int brightness = 127, saturation = 127, contrast = 127;

    public ImageAdjuster(Bitmap source) {
        this.source = source;
    }

    public void reset(Bitmap bitmap) {
        source = bitmap;
        brightness = saturation = contrast = 127;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    /** @param changed the value just moved (0 saturation, 1 brightness, 2 contrast); all three are applied */
    public Bitmap render(int changed) {
        if (source == null) return null;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation / 127f);
        float c = contrast / 127f, offset = brightness - 127 + 128 * (1 - c);
        matrix.postConcat(new ColorMatrix(new float[]{
                c, 0, 0, 0, offset,
                0, c, 0, 0, offset,
                0, 0, c, 0, offset,
                0, 0, 0, 1, 0}));
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}

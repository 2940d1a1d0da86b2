package com.dravator.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dravator.zxing.analyze.ZxingAnalyzer;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;

/**
 * Holds the listener set through ScanConfig, and decodes album images.
 */
public final class ScanListeners {
    /**
     * Longest side an album image is decoded at; larger images are sampled down.
     */
    private static final int MAX_IMAGE_SIDE = 1200;
    private static ScanListener listener;

    private ScanListeners() {
    }

    public static void setListener(ScanListener scanListener) {
        listener = scanListener;
    }

    public static ScanListener getImageParseCallback() {
        return listener;
    }

    /**
     * @return the text of the code in the image file, or null when the file is no image or holds none
     */
    public static String scanImage(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_IMAGE_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result = new ZxingAnalyzer(new ScanOptionsBuilder()).decode(new RGBLuminanceSource(width, height, pixels));
        return result == null ? null : result.getText();
    }
}

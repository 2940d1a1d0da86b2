// Stand-in for Umeng U-Share's UMImage: an image to share, from a bitmap, a local file or a URL.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {

    public enum CompressStyle {SCALE, QUALITY}

    /**
     * These settings are stored but never applied, so this stub compresses no image. U-Share
     * compresses shared images according to them.
     */
    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private final Bitmap bitmap;
    private final File file;
    private final String url;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.file = null;
        this.url = null;
    }

    public UMImage(Context context, File file) {
        this.bitmap = null;
        this.file = file;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.bitmap = null;
        this.file = null;
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String describe() {
        if (url != null) {
            return "image:" + url;
        }
        if (file != null) {
            return "image:" + file.getPath();
        }
        return bitmap == null ? "image:none" : "image:bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight();
    }
}

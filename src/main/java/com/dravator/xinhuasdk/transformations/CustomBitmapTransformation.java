/*
 * Adapts Glide's Transformation for subclasses that only write a Bitmap-to-Bitmap method.
 * transform resolves SIZE_ORIGINAL to the source's size, passes in the application context and
 * Glide's BitmapPool, and wraps the result. Caching and equality rest entirely on getKey: the disk
 * cache key is its UTF-8 bytes, and two instances are equal when they have the same class and key.
 * Subclasses therefore need every parameter that affects the output folded into the key.
 */
package com.dravator.xinhuasdk.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * <br> ClassName:   CustomBitmapTransformation
 * <br> Description: 需要 Context 的位图变换基类；缓存键由 {@link #getKey()} 给出
 */
public abstract class CustomBitmapTransformation implements Transformation<Bitmap> {

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap toTransform = resource.get();
        // Example: with SIZE_ORIGINAL on a 400x300 source, the subclass receives 400 and 300.
        int targetWidth = outWidth == Target.SIZE_ORIGINAL ? toTransform.getWidth() : outWidth;
        int targetHeight = outHeight == Target.SIZE_ORIGINAL ? toTransform.getHeight() : outHeight;
        Bitmap transformed = transform(context.getApplicationContext(), bitmapPool, toTransform, targetWidth, targetHeight);
        // If the subclass hands back the input bitmap, the original resource is returned
        // unchanged; otherwise the new bitmap is wrapped in a BitmapResource tied to the pool.
        return toTransform.equals(transformed) ? resource : BitmapResource.obtain(transformed, bitmapPool);
    }

    protected abstract Bitmap transform(@NonNull Context context, @NonNull BitmapPool bitmapPool,
                                        @NonNull Bitmap toTransform, int outWidth, int outHeight);

    public abstract String getKey();

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getKey().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Comparing exact classes means a subclass of a subclass is never equal to its parent,
        // even with the same key.
        return o != null && o.getClass() == getClass() && getKey().equals(((CustomBitmapTransformation) o).getKey());
    }

    @Override
    public int hashCode() {
        // Derived from the same key as equals, so equal instances hash alike.
        return getKey().hashCode();
    }
}

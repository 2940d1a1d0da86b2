/*
 * Base class for the GPU filter transformations. A subclass passes a GPUImage filter to the
 * constructor and configures it through getFilter. transform then renders each incoming bitmap
 * through that filter and returns the filtered copy.
 */
package com.dravator.xinhuasdk.transformations.gpu;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.dravator.xinhuasdk.transformations.CustomBitmapTransformation;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * <br> ClassName:   GpuFilterTransformation
 * <br> Description: 使用GPU实现的滤镜
 */

public class GpuFilterTransformation extends CustomBitmapTransformation {
    private GPUImageFilter gpuFilter;

    public GpuFilterTransformation(GPUImageFilter gpuFilter) {
        this.gpuFilter = gpuFilter;
    }

    @Override
    public String getKey() {
        // Every instance of one subclass would share this key, so subclasses override it to add
        // their parameters.
        return this.getClass().getSimpleName();
    }


    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool bitmapPool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(toTransform);
        gpuImage.setFilter(gpuFilter);
        return gpuImage.getBitmapWithFilterApplied();
    }

    /**
     * This is an unchecked cast to whatever type the caller assigns, so a wrong target type fails
     * with ClassCastException in the caller.
     */
    public <T> T getFilter() {
        return (T) gpuFilter;
    }

}

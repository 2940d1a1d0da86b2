/*
 * Shades the edges of a bitmap toward a color on the GPU. Center, color, start and end are stored,
 * applied to the vignette filter in the constructor and written into the key.
 */
package com.dravator.xinhuasdk.transformations.gpu;

import android.graphics.PointF;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * <br> ClassName:   VignetteFilterTransformation
 * <br> Description: 晕影效果
 */
public class VignetteFilterTransformation extends GpuFilterTransformation {
    private PointF center;
    private float[] color;
    private float start;
    private float end;


    public VignetteFilterTransformation() {
        // Defaults are a center of (0.5, 0.5), black given as three zero color channels, and a
        // fade running from 0 to 0.75.
        this(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0f, 0.75f);
    }

    public VignetteFilterTransformation(PointF center, float[] color, float start, float end) {
        super(new GPUImageVignetteFilter());
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;

        GPUImageVignetteFilter filter = getFilter();
        filter.setVignetteCenter(this.center);
        filter.setVignetteColor(this.color);
        filter.setVignetteStart(this.start);
        filter.setVignetteEnd(this.end);
    }

    @Override
    public String getKey() {
        // Arrays.toString prints the color values, so two arrays with equal contents give the same
        // key; center must be non-null.
        return "VignetteFilterTransformation(center=" + center.toString() + ",color=" + Arrays.toString(color) + ",start=" + start + ",end=" + end + ")";
    }


}

/*
 * Swirls a bitmap on the GPU around a center point. Radius, angle and center are stored, pushed
 * into the filter in the constructor and all written into the key.
 */
package com.dravator.xinhuasdk.transformations.gpu;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;

/**
 * <br> ClassName:   SwirlFilterTransformation
 * <br> Description: 漩涡
 */
public class SwirlFilterTransformation extends GpuFilterTransformation {
    private float radius;
    private float angle;
    private PointF center;


    public SwirlFilterTransformation() {
        this(0.5f, 1f, new PointF(0.5f, 0.5f));
    }

    public SwirlFilterTransformation(float radius, float angle, PointF center) {
        super(new GPUImageSwirlFilter());
        this.radius = radius;
        this.angle = angle;
        this.center = center;

        GPUImageSwirlFilter filter = getFilter();
        filter.setRadius(this.radius);
        filter.setAngle(this.angle);
        filter.setCenter(this.center);
    }

    @Override
    public String getKey() {
        // center must be non-null because toString is called on it here; PointF.toString prints
        // both coordinates, so moving the center changes the key.
        return "SwirlFilterTransformation(radius=" + radius + ",angle=" + angle + ",center=" + center.toString() + ")";
    }

}

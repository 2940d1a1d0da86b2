/*
 * Applies a sepia tone on the GPU. The constructor sets the intensity, 1 by default, and getKey
 * embeds it so different intensities give different keys.
 */
package com.dravator.xinhuasdk.transformations.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * <br> ClassName:   SepiaFilterTransformation
 * <br> Description: 棕褐色（怀旧）
 */
public class SepiaFilterTransformation extends GpuFilterTransformation {

    private float intensity;


    public SepiaFilterTransformation() {
        this(1f);
    }

    public SepiaFilterTransformation(float intensity) {
        super(new GPUImageSepiaToneFilter());
        this.intensity = intensity;

        GPUImageSepiaToneFilter filter = getFilter();
        filter.setIntensity(this.intensity);
    }


    @Override
    public String getKey() {
        return "SepiaFilterTransformation(intensity=" + intensity + ")";
    }

}

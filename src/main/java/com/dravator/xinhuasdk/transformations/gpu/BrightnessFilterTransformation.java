/*
 * Brightens or darkens a bitmap on the GPU. The constructor hands a brightness filter to the base
 * class and sets its level. getKey embeds that level, so instances with different levels produce
 * different keys.
 */
package com.dravator.xinhuasdk.transformations.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

/**
 * <br> ClassName:   BrightnessFilterTransformation
 * <br> Description: 调整亮度
 */
public class BrightnessFilterTransformation extends GpuFilterTransformation {

    private float brightness;

    public BrightnessFilterTransformation() {
        this(0);
    }

    public BrightnessFilterTransformation(float brightness) {
        super(new GPUImageBrightnessFilter());
        this.brightness = brightness;

        GPUImageBrightnessFilter filter = getFilter();
        filter.setBrightness(this.brightness);
    }


    @Override
    public String getKey() {
        return "BrightnessFilterTransformation(brightness=" + brightness + ")";
    }
}

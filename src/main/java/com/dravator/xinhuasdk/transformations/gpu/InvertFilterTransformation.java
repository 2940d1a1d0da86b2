/*
 * Inverts the colors of a bitmap on the GPU with a color invert filter that has no settings, so
 * its key is a fixed string.
 */
package com.dravator.xinhuasdk.transformations.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;

/**
 * <br> ClassName:   InvertFilterTransformation
 * <br> Description: 反色
 */
public class InvertFilterTransformation extends GpuFilterTransformation {

    public InvertFilterTransformation() {
        super(new GPUImageColorInvertFilter());
    }

    @Override
    public String getKey() {
        return "InvertFilterTransformation()";
    }

}

/*
 * Turns a bitmap into a sketch-like image with a GPU sketch filter that takes no settings, so its
 * key is a fixed string.
 */
package com.dravator.xinhuasdk.transformations.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

/**
 * <br> ClassName:   SketchFilterTransformation
 * <br> Description: 素描
 */

public class SketchFilterTransformation extends GpuFilterTransformation {


    public SketchFilterTransformation() {
        super(new GPUImageSketchFilter());
    }

    @Override
    public String getKey() {
        return "SketchFilterTransformation()";
    }

}

/*
 * Changes bitmap contrast on the GPU. The constructor gives a contrast filter to the base class
 * and sets its level, 1 by default. getKey includes that level, so differently configured
 * instances yield different keys.
 */
package com.dravator.xinhuasdk.transformations.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

/**
 * <br> ClassName:   ContrastFilterTransformation
 * <br> Description: 对比度
 */
public class ContrastFilterTransformation extends GpuFilterTransformation {
    private float contrast;

    public ContrastFilterTransformation() {
        this(1);
    }

    public ContrastFilterTransformation(float contrast) {
        super(new GPUImageContrastFilter());
        this.contrast = contrast;

        GPUImageContrastFilter filter = getFilter();
        filter.setContrast(this.contrast);
    }


    @Override
    public String getKey() {
        return "ContrastFilterTransformation(contrast=" + contrast + ")";
    }


}

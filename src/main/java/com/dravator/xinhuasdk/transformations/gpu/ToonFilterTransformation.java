/*
 * Cartoonizes a bitmap on the GPU using an edge threshold and a number of color quantization
 * levels. Both are set in the constructor, defaulting to 0.2 and 10, and both are written into the
 * key.
 */
package com.dravator.xinhuasdk.transformations.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;

/**
 * <br> ClassName:   ToonFilterTransformation
 * <br> Description: 卡通，两个参数
 */

public class ToonFilterTransformation extends GpuFilterTransformation {
    private float threshold;
    private float quantizationLevels;

    public ToonFilterTransformation() {
        this(0.2f, 10.0f);
    }

    public ToonFilterTransformation(float threshold, float quantizationLevels) {
        super(new GPUImageToonFilter());
        this.threshold = threshold;
        this.quantizationLevels = quantizationLevels;

        // Both setters must run after super, since getFilter only returns the filter the base
        // constructor stored.
        GPUImageToonFilter filter = getFilter();
        filter.setThreshold(this.threshold);
        filter.setQuantizationLevels(this.quantizationLevels);
    }

    @Override
    public String getKey() {
        return "ToonFilterTransformation(threshold=" + threshold + ",quantizationLevels=" + quantizationLevels + ")";
    }

}

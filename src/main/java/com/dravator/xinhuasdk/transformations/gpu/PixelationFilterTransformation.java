/*
 * Pixelates a bitmap on the GPU. The constructor sets the filter's pixel size, 10 by default, and
 * getKey embeds it under the label pixel so each size gets its own key.
 */
package com.dravator.xinhuasdk.transformations.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;

/**
 * <br> ClassName:   PixelationFilterTransformation
 * <br> Description: 马赛克/像素化
 */
public class PixelationFilterTransformation extends GpuFilterTransformation {
    private float pixelSize;


    public PixelationFilterTransformation() {
        this(10);
    }

    public PixelationFilterTransformation(float pixelSize) {
        super(new GPUImagePixelationFilter());
        this.pixelSize = pixelSize;

        GPUImagePixelationFilter filter = getFilter();
        filter.setPixel(this.pixelSize);
    }

    @Override
    public String getKey() {
        return "PixelationFilterTransformation(pixel=" + pixelSize + ")";
    }

}

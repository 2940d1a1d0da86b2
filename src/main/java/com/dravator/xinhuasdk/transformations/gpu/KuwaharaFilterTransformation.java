/*
 * Gives a bitmap a painted look with a GPU Kuwahara filter. The radius is set in the constructor,
 * 25 by default, and written into the key so each radius gets its own key.
 */
package com.dravator.xinhuasdk.transformations.gpu;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;

/**
 * <br> ClassName:   KuwaharaFilterTransformation
 * <br> Description: Converts an image into a painting.
 */

public class KuwaharaFilterTransformation extends GpuFilterTransformation {
    private int radius;


    public KuwaharaFilterTransformation() {
        this(25);
    }

    public KuwaharaFilterTransformation(int radius) {
        super(new GPUImageKuwaharaFilter());
        this.radius = radius;

        GPUImageKuwaharaFilter filter = getFilter();
        filter.setRadius(this.radius);
    }

    @Override
    public String getKey() {
        return "KuwaharaFilterTransformation(radius=" + radius + ")";
    }

}

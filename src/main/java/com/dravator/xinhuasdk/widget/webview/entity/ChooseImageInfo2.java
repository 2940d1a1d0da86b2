/*
 * Carries the picked image strings back to the page. Both setters store the given list reference
 * in the one images field.
 */
package com.dravator.xinhuasdk.widget.webview.entity;

import java.util.List;

/**
 * 选图结果，回传给网页的 JSON：{"images": [...]}
 */
public class ChooseImageInfo2 {
    private List<String> images;

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setImageList(List<String> images) {
        this.images = images;
    }
}

/*
 * Holds an image-preview request: a start index and a picture list, both returned as stored, with
 * a null list if never set.
 */
package com.dravator.xinhuasdk.widget.webview.entity;

import java.util.List;

/**
 * 网页请求预览大图：index 为起始位置
 */
public class ImagePreviewInfo {
    private int index;
    private List<JsonPicInfo> images;

    public int getIndex() {
        return index;
    }

    public List<JsonPicInfo> getImages() {
        return images;
    }
}

/*
 * Holds a page's image-pick request. getSourceType turns null into empty text, and both count
 * getters return maxCount.
 */
package com.dravator.xinhuasdk.widget.webview.entity;

/**
 * 网页请求选图：sourceType 含 "camera" 时可拍照，maxCount 为最多可选张数
 */
public class ChooseImageInfo {
    private String sourceType = "";
    private int maxCount;

    public String getSourceType() {
        return sourceType == null ? "" : sourceType;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMaxSelectNum() {
        return maxCount;
    }
}

/*
 * Describes an inline video player: position and size as floats, plus cover and video addresses.
 * Position and address values each have two getters on one field: getX/getLeft, getY/getTop,
 * getCoverUrl/getThumbUrl and getVideoUrl/getUrl. Width and height have one getter each.
 */
package com.dravator.xinhuasdk.widget.webview.entity;

/**
 * 网页内嵌播放视频：播放器在网页中的位置与大小（像素），封面与视频地址
 */
public class LiveVideoInfo {
    private float x;
    private float y;
    private float width;
    private float height;
    private String coverUrl;
    private String videoUrl;

    public float getX() {
        return x;
    }

    public float getLeft() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getTop() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getThumbUrl() {
        return coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getUrl() {
        return videoUrl;
    }
}

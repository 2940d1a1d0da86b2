/*
 * Holds share content from the page: title, text, image and link. Several getters read the same
 * field: getContent and getDesc, getImageUrl and getImage, and getUrl, getTargetUrl and getLink
 * all return url.
 */
package com.dravator.xinhuasdk.widget.webview.entity;

/**
 * 网页请求分享的内容（由 JS 传入的 JSON 解析）
 */
public class ShareInfo {
    private String title;
    private String content;
    private String imageUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImage() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTargetUrl() {
        return url;
    }

    public String getLink() {
        return url;
    }
}

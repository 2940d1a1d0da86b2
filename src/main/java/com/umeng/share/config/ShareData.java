/*
 * Immutable IShareData that keeps the four strings exactly as given, nulls and empty strings
 * included; DefultShareBehaviour treats an empty or null image or target link as absent.
 */
package com.umeng.share.config;

/**
 * The share content as given to ShareManager.Builder.shareData.
 */
public class ShareData implements IShareData {
    private final String title;
    private final String content;
    private final String imageUrl;
    private final String targetUrl;

    public ShareData(String title, String content, String imageUrl, String targetUrl) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getTargetUrl() {
        return targetUrl;
    }
}

/*
 * ShareData implements this with four fixed strings.
 */
package com.umeng.share.config;

/**
 * 分享的内容：标题、描述、图片和链接
 */
public interface IShareData {
    String getTitle();

    String getContent();

    String getImageUrl();

    String getTargetUrl();
}

/*
 * Sends one share through the share library's ShareAction, building either a web card or text plus
 * image from IShareData, and hands the listener to the library as its callback. The activity is
 * fixed at construction, while the fallback link is set separately and may stay null.
 */
package com.umeng.share.sharePerform;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.share.config.IShareData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 默认分享行为：有链接时分享网页卡片（标题、描述、缩略图），否则分享文字和图片。
 * 没有链接时用App下载地址作为链接。
 */
public class DefultShareBehaviour implements IShareBehaviour {
    private final Activity activity;
    private String appDownLoadUrl;

    public DefultShareBehaviour(Activity activity) {
        this.activity = activity;
    }

    public void setAppDownLoadUrl(String appDownLoadUrl) {
        this.appDownLoadUrl = appDownLoadUrl;
    }

    @Override
    public void shareDefultAction(SHARE_MEDIA shareMedia, IShareData shareData, IShareListener shareListener) {
        // An empty or null image URL gives a null image, so the web card goes out without a
        // thumbnail.
        UMImage image = TextUtils.isEmpty(shareData.getImageUrl()) ? null : new UMImage(activity, shareData.getImageUrl());
        // If both the target link and appDownLoadUrl are empty or null, the else branch shares
        // plain text instead of a card.
        String url = TextUtils.isEmpty(shareData.getTargetUrl()) ? appDownLoadUrl : shareData.getTargetUrl();
        ShareAction action = new ShareAction(activity).withSubject(shareData.getTitle());
        if (!TextUtils.isEmpty(url)) {
            UMWeb web = new UMWeb(url);
            web.setTitle(shareData.getTitle());
            web.setDescription(shareData.getContent());
            web.setThumb(image);
            action.withMedia(web);
        } else {
            action.withText(shareData.getContent());
            if (image != null) {
                action.withMedia(image);
            }
        }
        action.setPlatform(shareMedia).setCallback(shareListener).share();
    }
}

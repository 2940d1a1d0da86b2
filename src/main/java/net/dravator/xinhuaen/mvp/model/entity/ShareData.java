/*
 * Bundles the text, links and images for sharing one item, and rewrites shareUrl to append query
 * parameters. Every constructor that takes a URL ends by calling appendAppVersion, so a URL given
 * that way already carries the version parameter. setProjectSource may then append a second
 * parameter; setShareUrl replaces the URL as given. Whether a parameter is joined with "?" or "&"
 * depends only on whether the URL already contains "?".
 */
package net.dravator.xinhuaen.mvp.model.entity;

import android.text.TextUtils;

import net.dravator.dao.utils.AppVersionUtils;
import net.dravator.xinhuaen.mvp.model.entity.readscore.NewsReadResult;

public class ShareData {

    public String topic;
    public String memo;
    public String shareUrl;
    public String imgUrl;
    public boolean isCollected;
    public int showType;
    public NewsReadResult readResult;
    public String otherDesc;
    public String otherShareImg;
    public int projectSource;

    /**
     * Appends the app version name as a query parameter. "a/b" becomes "a/b?version=<name>", and
     * "a/b?id=3" becomes "a/b?id=3&version=<name>". A null or empty URL is left alone. Each call
     * appends again, so a second call adds a second version parameter.
     */
    public void appendAppVersion() {
        if (!TextUtils.isEmpty(shareUrl)) {
            if (shareUrl.contains("?")) {
                shareUrl = shareUrl + "&version=" + AppVersionUtils.getVersionName();
            } else {
                shareUrl = shareUrl + "?" + "version=" + AppVersionUtils.getVersionName();
            }
        }
    }

    public ShareData() {
    }

    /**
     * The URL passed in gets the version parameter appended before the constructor returns.
     */
    public ShareData(String topic, String memo, String shareUrl, String imgUrl) {
        this.topic = topic;
        this.memo = memo;
        this.shareUrl = shareUrl;
        this.imgUrl = imgUrl;
        appendAppVersion();
    }

    public ShareData(String topic, String memo, String shareUrl, String imgUrl, boolean isCollected, String otherDesc, String otherShareImg) {
        this.topic = topic;
        this.memo = memo;
        this.shareUrl = shareUrl;
        this.imgUrl = imgUrl;
        this.isCollected = isCollected;
        this.otherDesc = otherDesc;
        this.otherShareImg = otherShareImg;
        appendAppVersion();
    }

    public ShareData(String topic, String memo, String shareUrl, String imgUrl, boolean isCollected, int showType, NewsReadResult readResult, String otherDesc, String otherShareImg) {
        this.topic = topic;
        this.memo = memo;
        this.shareUrl = shareUrl;
        this.imgUrl = imgUrl;
        this.isCollected = isCollected;
        this.showType = showType;
        this.readResult = readResult;
        this.otherDesc = otherDesc;
        this.otherShareImg = otherShareImg;
        appendAppVersion();
    }


    /**
     * Returns this so the flag can be set while chaining on from a constructor call.
     */
    public ShareData isCollected(boolean isCollected) {
        this.isCollected = isCollected;
        return this;
    }

    public void setOtherDesc(String otherDesc) {
        this.otherDesc = otherDesc;
    }

    public void setOtherShareImg(String otherShareImg) {
        this.otherShareImg = otherShareImg;
    }

    /**
     * Always stores projectSource, but extends the URL only when it is non-empty. For example,
     * "a/b?version=1" with 7 becomes "a/b?version=1&projectSource=7".
     */
    public void setProjectSource(int projectSource) {
        this.projectSource = projectSource;
        if (!TextUtils.isEmpty(shareUrl)) {
            this.shareUrl = shareUrl + (shareUrl.contains("?") ? "&" : "?") + "projectSource=" + projectSource;
        }
    }

    /**
     * Stores the URL exactly as given, with no version or projectSource parameter appended.
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}

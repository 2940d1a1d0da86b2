/*
 * Holds what a share action needs: title, body text, link, image, collection flag, display mode,
 * read result, and extra fields for other share kinds and posters. The three constructors that
 * take arguments copy them and then call appendAppVersion, so a URL given there already carries a
 * version query parameter. The no-argument constructor and setShareUrl do not add it.
 * setProjectSource adds a further parameter, so a URL built by a constructor and then given a
 * project source ends with both.
 */
package net.dravator.dao.model.entity.share;

import android.text.TextUtils;

import net.dravator.dao.model.entity.news.NewsReadResult;
import net.dravator.dao.utils.AppVersionUtils;

public class ShareData {
    public String topic; // 标题
    public String memo; // 内容
    public String shareUrl; // 分享链接
    public String imgUrl; // 图片
    public boolean isCollected; // 是否收藏
    public int showType; //文章的展示形式
    public NewsReadResult readResult;
    public String otherDesc; //其他类型分享-描述
    public String otherShareImg; //其他类型分享-图片
    public int projectSource; //配置文件id
    public String posterUrl;//海报
    public String releaseTimeDateType;//发布时间类型
    public ShareData() {
    }

    /**
     * Adds the app's version name as a "version" query parameter. It uses "&" when the URL already
     * contains "?" and "?" otherwise, so "a/b" becomes "a/b?version=X" and "a/b?id=3" becomes
     * "a/b?id=3&version=X". A null or empty URL is left as it is. Each call appends again, which
     * is why each constructor calls it only once.
     */
    public void appendAppVersion() {
        if (!TextUtils.isEmpty(shareUrl)) {
            if (shareUrl.contains("?")) {
                shareUrl += "&version=" + AppVersionUtils.getVersionName();
            } else {
                shareUrl += "?version=" + AppVersionUtils.getVersionName();
            }
        }
    }

    /**
     * Setter that returns this, so it can be chained straight after a constructor.
     */
    public ShareData isCollected(boolean collected) {
        isCollected = collected;
        return this;
    }

    public void setOtherDesc(String otherDesc) {

        this.otherDesc = otherDesc;
    }

    public void setOtherShareImg(String otherShareImg) {
        this.otherShareImg = otherShareImg;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    /**
     * Appends to shareUrl instead of replacing it, so call it once, after shareUrl is final. It
     * uses "&" or "?" depending on whether shareUrl already has a query, and leaves an empty URL as is.
     */
    public void setProjectSource(int projectSource) {
        this.projectSource = projectSource;
        if (!TextUtils.isEmpty(shareUrl)) {
            shareUrl += (shareUrl.contains("?") ? "&" : "?") + "projectSource=" + projectSource;
        }
    }

    public void setReleaseTimeDateType(String releaseTimeDateType) {
        this.releaseTimeDateType = releaseTimeDateType;
    }

    /**
     * Replaces the URL outright, which drops any version parameter a constructor appended;
     * appendAppVersion is not run again here.
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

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
}

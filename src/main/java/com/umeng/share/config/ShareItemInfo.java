/*
 * One entry of a share board: either a share medium or a custom extra item identified by a tag,
 * with an optional click callback and insert position. Its name and icons come from ShareItemRes.
 * isUseWork decides whether the entry can be used by asking the package manager for the medium's
 * client app.
 */
package com.umeng.share.config;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享框中的一项：一个分享媒体，或创建者自定义的项
 */
public class ShareItemInfo extends ShareItemRes {

    public interface OnExtraItemClick {
        void onExtraItemClick(String extraItemTag);
    }

    private SHARE_MEDIA shareMedia;
    private boolean extraItemByCustom;
    private String extraItemTag;
    //-1表示添加到末尾
    private int insertPosition = -1;
    private OnExtraItemClick onExtraItemClick;

    public SHARE_MEDIA getShareMedia() {
        return shareMedia;
    }

    public void setShareMedia(SHARE_MEDIA shareMedia) {
        this.shareMedia = shareMedia;
    }

    public boolean isExtraItemByCustom() {
        return extraItemByCustom;
    }

    public void setExtraItemByCustom(boolean extraItemByCustom) {
        this.extraItemByCustom = extraItemByCustom;
    }

    public String getExtraItemTag() {
        return extraItemTag;
    }

    public int getInsertPosition() {
        return insertPosition;
    }

    public OnExtraItemClick getOnExtraItemClick() {
        return onExtraItemClick;
    }

    /**
     * 该项是否可用：不做安装检查、支持H5分享或媒体客户端已安装时可用；自定义项总是可用
     */
    public boolean isUseWork(Activity activity, boolean withInstallCheck, boolean supportH5Action) {
        // The checks run in order, and a custom item, a missing medium, install check off or H5
        // support each count as usable before any lookup; e.g. WEIXIN with the check on and H5 off
        // goes on to the lookup.
        if (extraItemByCustom || shareMedia == null || !withInstallCheck || supportH5Action) {
            return true;
        }
        String pkg = clientPackage(shareMedia);
        // Media outside the switch have no client to look for, so they count as usable.
        if (pkg == null) {
            return true;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // only that exception maps to false; flags 0 asks for no extra details.
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 需要客户端的媒体对应的包名，短信、邮件等无需客户端的返回null
     */
    private static String clientPackage(SHARE_MEDIA media) {
        // Several media share one client app, so their cases fall through to the same package
        // name.
        switch (media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case SINA:
                return "com.sina.weibo";
            case DINGTALK:
                return "com.alibaba.android.rimet";
            case FACEBOOK:
                return "com.facebook.katana";
            case TWITTER:
                return "com.twitter.android";
            default:
                return null;
        }
    }
}

/*
 * Plain holder of an item's display name and two drawable resource ids, one for an installed
 * client and one for a missing client; an unset id reads 0, which Android treats as no resource.
 */
package com.umeng.share.config;

/**
 * 分享项资源：名称、图标、未安装时的图标
 */
public class ShareItemRes {
    private String shareMediaName;
    private int shareMediaImageRes;
    private int shareMediaUnInstallImageRes;

    public String getShareMediaName() {
        return shareMediaName;
    }

    public void setShareMediaName(String shareMediaName) {
        this.shareMediaName = shareMediaName;
    }

    public int getShareMediaImageRes() {
        return shareMediaImageRes;
    }

    public void setShareMediaImageRes(int shareMediaImageRes) {
        this.shareMediaImageRes = shareMediaImageRes;
    }

    public int getShareMediaUnInstallImageRes() {
        return shareMediaUnInstallImageRes;
    }

    public void setShareMediaUnInstallImageRes(int shareMediaUnInstallImageRes) {
        this.shareMediaUnInstallImageRes = shareMediaUnInstallImageRes;
    }
}

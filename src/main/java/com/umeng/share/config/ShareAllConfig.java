/*
 * Mutable settings for a share board: content, listener, behaviour, media, layout counts and
 * flags. ShareManager.Builder writes it through the setters and passes this same instance on, so
 * nothing is copied along the way. Every field starts at its Java default, so a getter returns
 * null, false or 0 for anything never set.
 */
package com.umeng.share.config;

import android.view.View;

import com.umeng.share.sharePerform.IShareBehaviour;
import com.umeng.share.sharePerform.IShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;

/**
 * 分享框的全部配置，由ShareManager.Builder生成；未设置的项取默认值（0、null、false）
 */
public class ShareAllConfig {
    /**
     * Null until setShareData is called; a null here must not reach DefultShareBehaviour, which
     * dereferences it without a check.
     */
    private IShareData shareData;
    private IShareListener shareListener;
    private IShareBehaviour shareBehaviour;
    private String appDownLoadUrl;
    private HashMap<SHARE_MEDIA, ShareItemRes> currentShareItemResMap;
    private SHARE_MEDIA[] shareMedias;
    /**
     * Pairs with ShareItemInfo.isUseWork, where a true buildSupportH5Action makes an item usable
     * whatever withInstallCheck says.
     */
    private boolean withInstallCheck;
    private boolean buildSupportH5Action;
    private boolean hideCancelButton;
    private int boardBackgroundColor;
    /**
     * Only stored here; ShareManager.Builder sets rowCount and maxColumn, and 0 is what a reader
     * gets if neither is called.
     */
    private int rowCount;
    private int maxColumn;
    private List<ShareItemInfo> extraItems;
    private List<View> customView;

    public IShareData getShareData() {
        return shareData;
    }

    public void setShareData(IShareData shareData) {
        this.shareData = shareData;
    }

    public IShareListener getShareListener() {
        return shareListener;
    }

    public void setShareListener(IShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public IShareBehaviour getShareBehaviour() {
        return shareBehaviour;
    }

    public String getAppDownLoadUrl() {
        return appDownLoadUrl;
    }

    public HashMap<SHARE_MEDIA, ShareItemRes> getCurrentShareItemResMap() {
        return currentShareItemResMap;
    }

    public SHARE_MEDIA[] getShareMedias() {
        return shareMedias;
    }

    public boolean isWithInstallCheck() {
        return withInstallCheck;
    }

    public void setWithInstallCheck(boolean withInstallCheck) {
        this.withInstallCheck = withInstallCheck;
    }

    public boolean isBuildSupportH5Action() {
        return buildSupportH5Action;
    }

    public void setBuildSupportH5Action(boolean buildSupportH5Action) {
        this.buildSupportH5Action = buildSupportH5Action;
    }

    public boolean isHideCancelButton() {
        return hideCancelButton;
    }

    public int getBoardBackgroundColor() {
        return boardBackgroundColor;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getMaxColumn() {
        return maxColumn;
    }

    public void setMaxColumn(int maxColumn) {
        this.maxColumn = maxColumn;
    }

    public List<ShareItemInfo> getExtraItems() {
        return extraItems;
    }

    public List<View> getCustomView() {
        return customView;
    }
}

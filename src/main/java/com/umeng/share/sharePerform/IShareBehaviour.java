/*
 * A single-method contract; DefultShareBehaviour implements it with the share library's
 * ShareAction.
 */
package com.umeng.share.sharePerform;

import com.umeng.share.config.IShareData;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 点击分享项后把分享内容发往所选媒体；自定义分享行为请实现此接口
 */
public interface IShareBehaviour {
    void shareDefultAction(SHARE_MEDIA shareMedia, IShareData shareData, IShareListener shareListener);
}

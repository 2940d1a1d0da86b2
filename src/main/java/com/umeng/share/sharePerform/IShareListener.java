package com.umeng.share.sharePerform;

import com.umeng.socialize.UMShareListener;

/**
 * 分享结果的回调，与友盟分享回调一致
 */
public interface IShareListener extends UMShareListener {
}

/*
 * Logs a share-success analytics event labelled WeChat, FB or Twitter; any other platform,
 * including null, returns without logging.
 */
package net.dravator.core.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import app.route.PreferenceKeys;

import net.dravator.dao.utils.umeng.UmengEventTracker;

public class ShareUtils {
    public static void recordShare(SHARE_MEDIA platform){
        if (platform!= SHARE_MEDIA.WEIXIN && platform!= SHARE_MEDIA.FACEBOOK  && platform!= SHARE_MEDIA.TWITTER) {
            return;
        }

        String label = platform == SHARE_MEDIA.WEIXIN ? "WeChat" : platform == SHARE_MEDIA.FACEBOOK ? "FB" : "Twitter";

        UmengEventTracker.getInstance().trackEventWithLabel(PreferenceKeys.SHARE_SUCCEED_KEY,label);
    }
}

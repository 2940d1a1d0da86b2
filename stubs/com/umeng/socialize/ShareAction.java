// Stand-in for Umeng U-Share's ShareAction: collects the text, subject and media of a share and hands
// it to the platform (see UMShareAPI, which records it and answers the listener).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private String text;
    private String subject;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        UMShareAPI.get(activity).share(this);
    }

    SHARE_MEDIA getPlatform() {
        return platform;
    }

    UMShareListener getCallback() {
        return callback;
    }

    /**
     * This method is not part of U-Share's ShareAction. It builds the line that UMShareAPI
     * records: the media first, then its title, then the subject and the text, for example "web:u
     * title=T text=X".
     */
    String describe() {
        StringBuilder sb = new StringBuilder();
        if (media != null) {
            sb.append(media.describe());
            if (media.getTitle() != null) {
                sb.append(" title=").append(media.getTitle());
            }
        }
        if (subject != null) {
            sb.append(" subject=").append(subject);
        }
        if (text != null) {
            sb.append(" text=").append(text);
        }
        return sb.toString().trim();
    }
}

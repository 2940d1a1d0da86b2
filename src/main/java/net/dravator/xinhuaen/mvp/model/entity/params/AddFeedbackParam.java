/*
 * A request body for submitting feedback. It has text, an image URL and a client IP, on top of the
 * device fields that the base constructor fills. Each setter returns this so the calls can be
 * chained.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

public class AddFeedbackParam extends BaseCommParam {

    public String content;
    public String imgUrl;
    public String clientIp;

    public AddFeedbackParam(Context context) {
        super(context);
    }

    public AddFeedbackParam content(String content) {
        this.content = content;
        return this;
    }

    public AddFeedbackParam imgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public AddFeedbackParam clientIp(String clientIp) {
        this.clientIp = clientIp;
        return this;
    }

}

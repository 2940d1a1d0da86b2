/*
 * Request parameters for submitting feedback: the inherited common client fields plus a client IP,
 * an image URL and text, each set through a chainable setter that returns this.
 */
package net.dravator.dao.model.entity.params;

public class AddFeedbackParam extends BaseCommParam {
    public String clientIp;
    public String imgUrl;
    public String content;

    public AddFeedbackParam clientIp(String clientIp) {
        this.clientIp = clientIp;
        return this;
    }

    public AddFeedbackParam imgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public AddFeedbackParam content(String content) {
        this.content = content;
        return this;
    }

}

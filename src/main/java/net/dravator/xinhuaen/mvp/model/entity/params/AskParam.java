/*
 * A request body for asking a question tied to a news item and a reporter, with an optional parent
 * comment id and a type. It uses the application context for the base fields. Each setter returns
 * this, so the fields can be set in one chain.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import net.dravator.xinhuaen.app.EnApp;

public class AskParam extends BaseCommParam {
    public long pcomId;
    public String content;
    public long newsId;
    public long reporterId;
    public int type;

    public AskParam() {
        super(EnApp.getInstance());
    }

    public AskParam setContent(String content) {
        this.content = content;
        return this;
    }

    public AskParam setNewsId(long newsId) {
        this.newsId = newsId;
        return this;
    }

    public AskParam setPcomId(long pcomId) {
        this.pcomId = pcomId;
        return this;
    }

    public AskParam setReporterId(long reporterId) {
        this.reporterId = reporterId;
        return this;
    }

    public AskParam setType(int type) {
        this.type = type;
        return this;
    }
}

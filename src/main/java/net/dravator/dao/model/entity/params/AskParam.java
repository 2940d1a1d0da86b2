/*
 * Request parameters for posting a question: content, a parent comment id, a reporter id, a news
 * id and a type code added to the common client fields, each set through a setter that returns
 * this.
 */
package net.dravator.dao.model.entity.params;

public class AskParam extends BaseCommParam {
    public String content;
    /**
     * The long ids and the int type stay 0 when their setters are not called.
     */
    public long pcomId;
    public long reporterId;
    public long newsId;
    public int type;

    public AskParam setContent(String content) {
        this.content = content;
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

    public AskParam setNewsId(long newsId) {
        this.newsId = newsId;
        return this;
    }


    public AskParam setType(int type) {
        this.type = type;
        return this;
    }
}

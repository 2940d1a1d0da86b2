/*
 * Request parameters for liking or un-liking a reporter question: the ask id and a type string,
 * set through chainable setters.
 */
package net.dravator.dao.model.entity.params;

public class ReporterLikeParam extends BaseCommParam {

    /**
     * 提问ID
     */
    public long askId;
    /**
     * 顶和取消顶
     */
    public String type;

    public ReporterLikeParam askId(long askId) {
        this.askId = askId;
        return this;
    }

    public ReporterLikeParam type(String type) {
        this.type = type;
        return this;
    }
}

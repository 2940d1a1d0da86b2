/*
 * Wraps a page of comment replies together with a lastRefreshTime string, both stored and returned
 * as given.
 */
package net.dravator.dao.model.entity.response;

public class CommentReplyResult {

    private String lastRefreshTime;
    private CommentReplyListResult page;

    public String getLastRefreshTime() {
        return lastRefreshTime;
    }

    public CommentReplyListResult getPage() {
        return page;
    }

    public void setLastRefreshTime(String lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public void setPage(CommentReplyListResult page) {
        this.page = page;
    }
}

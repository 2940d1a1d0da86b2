/*
 * Wraps one CommentReplyListResult page together with a lastRefreshTime string; both stay null
 * until their setters run.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

public class CommentReplyResult {

    private String lastRefreshTime;
    private CommentReplyListResult page;

    public String getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setLastRefreshTime(String lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public CommentReplyListResult getPage() {
        return page;
    }

    public void setPage(CommentReplyListResult page) {
        this.page = page;
    }
}

/*
 * Request parameters for fetching live chat after a given comment id for one news item, through
 * plain getters and setters.
 */
package net.dravator.dao.model.entity.params;

public class LiveChatParam extends BaseCommParam {
    private long lastCommentId;
    private long newsId;

    public long getLastCommentId() {
        return lastCommentId;
    }

    public long getNewsId() {
        return newsId;
    }

    public void setLastCommentId(long lastCommentId) {
        this.lastCommentId = lastCommentId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }
}

/*
 * Request parameters for a news item's comment list: news id, last refresh time, page number and
 * page size, on top of the common client fields.
 */
package net.dravator.dao.model.entity.params;

public class DetailCommentParam extends BaseCommParam {
    private long newsId;
    /**
     * All four fields are private and have only chainable setters, so they can be written but not
     * read back here.
     */
    private String lastRefreshTime;
    private int currentPage;
    private int pageCount;

    public DetailCommentParam currentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public DetailCommentParam newsId(long newsId) {
        this.newsId = newsId;
        return this;
    }

    public DetailCommentParam lastRefreshTime(String lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
        return this;
    }

    public DetailCommentParam pageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }


}

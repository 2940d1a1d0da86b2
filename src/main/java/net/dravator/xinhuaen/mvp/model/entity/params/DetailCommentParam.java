/*
 * A request body for paging through a news item's comments. It holds the news id, page number,
 * page size and a last-refresh time string. These fields are private and set only through setters
 * that return this for chaining.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

public class DetailCommentParam extends BaseCommParam {

    private long newsId;//新闻Id
    private int currentPage;
    private int pageCount;
    private String lastRefreshTime;

    public DetailCommentParam(Context context) {
		super(context);
	}

    public DetailCommentParam newsId(long newsId) {
        this.newsId = newsId;
        return this;
    }

    public DetailCommentParam currentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public DetailCommentParam pageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }

    public DetailCommentParam lastRefreshTime(String lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
        return this;
    }

}

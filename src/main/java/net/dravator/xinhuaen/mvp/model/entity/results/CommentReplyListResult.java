/*
 * Holds one page of CommentReplyData entries with its paging counters, exposed only through
 * getters and setters that pass values through unchanged.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import java.util.List;

import net.dravator.xinhuaen.mvp.model.entity.CommentReplyData;

public class CommentReplyListResult {

    /**
     * Page position and totals are long while hasMore and pageCount are int; the setters take the
     * same types, so callers passing int values to the long setters rely on widening.
     */
    private long currentPage;
    private long totalCount;
    private long totalPage;
    private int hasMore;
    private int pageCount;
    /**
     * Null until setData is called; getData returns this same list reference.
     */
    private List<CommentReplyData> data;

    public long getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(long currentPage) {
        this.currentPage = currentPage;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public long getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(long totalPage) {
        this.totalPage = totalPage;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<CommentReplyData> getData() {
        return data;
    }

    public void setData(List<CommentReplyData> data) {
        this.data = data;
    }
}

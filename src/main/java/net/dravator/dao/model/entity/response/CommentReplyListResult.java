/*
 * One page of CommentReplyData items with paging counters, each private field reached through a
 * getter and a setter. It has the same page shape as CommentReplyListData, but with
 * CommentReplyData elements and accessors instead of public fields.
 */
package net.dravator.dao.model.entity.response;

import java.util.List;

public class CommentReplyListResult {

    private long currentPage;
    /**
     * An int flag rather than a boolean; this class defines no constants for its values.
     */
    private int hasMore;
    private int pageCount;
    private long totalCount;
    private long totalPage;
    private List<CommentReplyData> data;

    public long getCurrentPage() {
        return currentPage;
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

    public long getTotalCount() {
        return totalCount;
    }

    public long getTotalPage() {
        return totalPage;
    }

    public List<CommentReplyData> getData() {
        return data;
    }

    public void setCurrentPage(long currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPage(long totalPage) {
        this.totalPage = totalPage;
    }

    public void setData(List<CommentReplyData> data) {
        this.data = data;
    }
}

/*
 * Public-field holder for one page of CommentData entries with its paging counters, with page
 * numbers and totals kept as long.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import java.util.List;

import net.dravator.xinhuaen.mvp.model.entity.CommentData;

public class CommentReplyListData {

    public long currentPage;
    public long totalCount;
    public long totalPage;
    public int hasMore;
    public int pageCount;
    public List<CommentData> data;
}

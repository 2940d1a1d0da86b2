/*
 * One page of CommentData replies with current page, page count, totals and an int hasMore flag.
 */
package net.dravator.dao.model.entity.response;

import java.util.List;

public class CommentReplyListData {

    public long currentPage;
    public int pageCount;
    public List<CommentData> data;
    public long totalCount;
    public long totalPage;
    public int hasMore;

}

/*
 * Request parameters for paging through the replies to one comment: the comment id, page number
 * and page size, set through chainable setters.
 */
package net.dravator.dao.model.entity.params;

public class CommentReplyParam extends BaseCommParam {

    public long commentId;
    public int currentPage;
    public int pageCount;

    public CommentReplyParam commentId(long commentId) {
        this.commentId = commentId;
        return this;
    }

    public CommentReplyParam currentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public CommentReplyParam pageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }
}

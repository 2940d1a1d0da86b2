/*
 * A request body for paging through the replies to one comment. It holds the comment id, the page
 * number and the page size, and each setter returns this.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

public class CommentReplyParam extends BaseCommParam {

    public long commentId;
    public int currentPage;
    public int pageCount;

    public CommentReplyParam(Context context) {
		super(context);
	}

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

/*
 * Request parameters for liking or un-liking a comment: the comment id and a type string, each set
 * through a chainable setter.
 */
package net.dravator.dao.model.entity.params;

public class LikeParam extends BaseCommParam {

    /**
     * 评论ID
     */
    public long commentId;
    /**
     * 顶和取消顶
     */
    public String type;

    public LikeParam commentId(long commentId) {
        this.commentId = commentId;
        return this;
    }

    public LikeParam type(String type) {
        this.type = type;
        return this;
    }
}

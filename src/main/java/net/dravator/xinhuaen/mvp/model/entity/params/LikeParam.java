/*
 * A request body for a like action on a comment. It holds the comment id and a type string, and
 * both setters return this.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

public class LikeParam extends BaseCommParam {

    public long commentId;
    public String type;

    public LikeParam(Context context) {
        super(context);
    }

    public LikeParam commentId(long commentId) {
        this.commentId = commentId;
        return this;
    }

    public LikeParam type(String type) {
        this.type = type;
        return this;
    }
}

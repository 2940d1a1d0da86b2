/*
 * A request body for posting or acting on a comment. It holds the news id, document type, parent
 * comment id, content, comment id and source. sceneId defaults to 0 and has no setter, so it stays
 * 0 unless the public field is assigned directly. Each setter returns this for chaining.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

public class CommentParam extends BaseCommParam {

    public long newsId;//新闻ID
    public int docType;
    public long pcomId;//父评论ID

    public String content;//评论内容
    public long commentId;
    public int source;// 评论来源
    public long sceneId = 0;

    public CommentParam(Context context) {
		super(context);
	}

    public CommentParam newsId(long newsId) {
        this.newsId = newsId;
        return this;
    }

    public CommentParam docType(int docType) {
        this.docType = docType;
        return this;
    }

    public CommentParam pcomId(long pcomId) {
        this.pcomId = pcomId;
        return this;
    }
    
    public CommentParam content(String content) {
        this.content = content;
        return this;
    }
    
    public CommentParam commentId(long commentId) {
        this.commentId = commentId;
        return this;
    }

    public CommentParam source(int source) {
        this.source = source;
        return this;
    }


    
}

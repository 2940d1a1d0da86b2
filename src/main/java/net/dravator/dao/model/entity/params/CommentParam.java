/*
 * Request parameters for posting a comment or acting on one: comment id, parent comment id, news
 * id, content, document type, source and attached resource ids, on top of the common client
 * fields. Each field except sceneId has a setter that returns this for chaining.
 */
package net.dravator.dao.model.entity.params;

import java.util.List;

public class CommentParam extends BaseCommParam {
    /**
     * 评论ID
     */
    public long commentId;
    /**
     * 资源列表
     */
    public List<Long> resourceIds;
    /**
     * 新闻ID
     */
    public long newsId;
    /**
     * 评论内容
     */
    public String content;
    /**
     * 文档类型
     */
    public int docType;
    /**
     * 来源
     */
    public int source;
    /**
     * 上级评论ID
     */
    public long pcomId;

    /**
     * Has no setter, so it stays 0 unless a caller assigns it directly.
     */
    public long sceneId = 0;

    public CommentParam commentId(long commentId) {
        this.commentId = commentId;
        return this;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through here.
     */
    public CommentParam resourceIds(List<Long> resourceIds) {
        this.resourceIds = resourceIds;
        return this;
    }

    public CommentParam newsId(long newsId) {
        this.newsId = newsId;
        return this;
    }

    public CommentParam content(String content) {
        this.content = content;
        return this;
    }

    public CommentParam docType(int docType) {
        this.docType = docType;
        return this;
    }

    public CommentParam source(int source) {
        this.source = source;
        return this;
    }

    public CommentParam pcomId(long pcomId) {
        this.pcomId = pcomId;
        return this;
    }
}

/*
 * Request parameters for adding or removing a saved item: a bookmark folder id, an operation type,
 * a document type and a news id, on top of the common client fields.
 */
package net.dravator.dao.model.entity.params;

public class CollectParam extends BaseCommParam {
    /**
     * 收藏夹ID
     */
    public String bookmarkId;
    /**
     * 操作类型
     */
    public int operateType;
    /**
     * 类型
     */
    public int docType;
    /**
     * 新闻ID
     */
    public long newsId;


    /**
     * The setters return this for chaining. Unset int and long fields stay 0, and bookmarkId stays
     * null.
     */
    public CollectParam bookmarkId(String bookmarkId) {
        this.bookmarkId = bookmarkId;
        return this;
    }

    public CollectParam operateType(int operateType) {
        this.operateType = operateType;
        return this;
    }

    public CollectParam docType(int docType) {
        this.docType = docType;
        return this;
    }

    public CollectParam newsId(long newsId) {
        this.newsId = newsId;
        return this;
    }
}

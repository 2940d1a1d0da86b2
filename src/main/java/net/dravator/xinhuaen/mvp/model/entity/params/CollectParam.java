/*
 * A request body that acts on one news item's collection state by document type, news id and
 * operation type. Each setter returns this so they can be chained after construction.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

public class CollectParam extends BaseCommParam {

    public int docType;
    public long newsId;
    public int operateType;

    public CollectParam(Context context) {
        super(context);
    }

    public CollectParam docType(int docType) {
        this.docType = docType;
        return this;
    }

    public CollectParam newsId(long newsId) {
        this.newsId = newsId;
        return this;
    }

    public CollectParam operateType(int operateType) {
        this.operateType = operateType;
        return this;
    }

}

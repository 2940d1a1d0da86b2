/*
 * Paged request for one special-topic detail that takes its Context from the caller; chained
 * setters fill the id and the paging fields.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

public class SpecialDetialParam extends BaseCommParam {
    private long id;//专题id
    public int currentPage;
    public int pageCount;
    public SpecialDetialParam(Context context) {
        super(context);
    }

    /**
     * Despite its name, this sets the private id field, and it is the only way to assign it.
     */
    public SpecialDetialParam columnId(long id) {
        this.id = id;
        return this;
    }

    public SpecialDetialParam currentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public SpecialDetialParam pageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }
}

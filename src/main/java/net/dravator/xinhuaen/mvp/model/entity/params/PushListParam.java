/*
 * A request body for paging a list: a page number and a page size. It is built from the
 * application context, so it needs no caller Context, and the setters return this.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import net.dravator.xinhuaen.app.EnApp;

public class PushListParam extends BaseCommParam {

    public int currentPage;
    public int pageCount;


    public PushListParam() {
        super(EnApp.getInstance());
    }

    public PushListParam currentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public PushListParam pageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }

}

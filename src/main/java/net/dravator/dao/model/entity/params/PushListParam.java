/*
 * Request parameters for the push message list: a page number and a page size, each set through a
 * chainable setter.
 */
package net.dravator.dao.model.entity.params;

public class PushListParam extends BaseCommParam {

    public int currentPage;
    public int pageCount;

    public PushListParam currentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public PushListParam pageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }
}

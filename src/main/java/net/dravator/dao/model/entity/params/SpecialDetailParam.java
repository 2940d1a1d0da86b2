/*
 * Request parameters for a special topic's detail: a private column id plus a page number and page
 * size, set through chainable setters.
 */
package net.dravator.dao.model.entity.params;

public class SpecialDetailParam extends BaseCommParam {
    /**
     * 栏目ID
     */
    private long id;
    /**
     * 目前的页码
     */
    public int currentPage;
    /**
     *页码大小
     */
    public int pageCount;


    public SpecialDetailParam() {
    }

    /**
     * Stores the given column id in the private id field, which has no getter.
     */
    public SpecialDetailParam columnId(long id) {
        this.id = id;
        return this;
    }

    public SpecialDetailParam currentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public SpecialDetailParam pageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }
}

package net.dravator.dao.model.entity.params;

/**
 * Paged request: currentPage counts from 1, pageCount is the page size.
 */
public class BasePageParam extends BaseCommParam {
    private int currentPage;

    private int pageCount;

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}

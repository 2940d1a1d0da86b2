/*
 * Holds the page number, page size and reporter id for a reporter news request, using plain
 * getters and setters that return nothing and so cannot be chained.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

public class ReporterNewsParam extends BaseCommParam {
    private int currentPage;
    private int pageCount;
    private long reporterId;

    /**
     * Unlike the sibling params that use the application context, this one needs the caller to
     * supply the Context handed to BaseCommParam.
     */
    public ReporterNewsParam(Context context) {
        super(context);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public long getReporterId() {
        return reporterId;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setReporterId(long reporterId) {
        this.reporterId = reporterId;
    }
}

/*
 * Request parameters for the news of one column: display and refresh types, page number and page
 * size, plus the column id and column type, each set through a setter that returns this.
 */
package net.dravator.dao.model.entity.params;

public class ColumnNewsParam extends BaseCommParam {

    public int showType;
    public int refreshType;
    public int currentPage;
    public int pageCount;
    public ColumnNewsParam showType(int showType) {
        this.showType = showType;
        return this;
    }

    public ColumnNewsParam refreshType(int refreshType) {
        this.refreshType = refreshType;
        return this;
    }

    public ColumnNewsParam currentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public ColumnNewsParam pageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }



    /**
     * Declared after the paging setters, but like the other fields it stays 0 until set.
     */
    public long columnId;

    public ColumnNewsParam columnId(long columnId) {
        this.columnId = columnId;
        return this;
    }

    public int columnType;

    public ColumnNewsParam columnType(int columnType) {
        this.columnType = columnType;
        return this;
    }
}

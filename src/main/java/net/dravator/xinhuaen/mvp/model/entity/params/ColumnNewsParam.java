/*
 * A request body for loading news in one column. It holds the column id and type, how the load was
 * triggered, the page number, the page size and a display type. All of these default to 0 until
 * their chained setter is called. Each setter returns this, so one expression can build a full
 * request.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

public class ColumnNewsParam extends BaseCommParam {

    public long columnId;//栏目Id
    public int columnType;//栏目类型
    public int refreshType;//加载方式
    public int currentPage;
    public int pageCount;
    public int showType;

    public ColumnNewsParam(Context context) {
        super(context);
    }

    public ColumnNewsParam columnId(long columnId) {
        this.columnId = columnId;
        return this;
    }

    public ColumnNewsParam columnType(int columnType) {
        this.columnType = columnType;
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

    public ColumnNewsParam showType(int showType) {
        this.showType = showType;
        return this;
    }


}

/*
 * Builds a paged keyword search request: fluent setters fill the keyword, page and page size on
 * top of the base fields taken from the application context.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import net.dravator.xinhuaen.app.EnApp;

public class SearchNewsParam extends BaseCommParam {
    public String keyWord;
    public int currentPage;
    public int pageCount;

    public SearchNewsParam() {
        super(EnApp.getAppContext());
    }

    public SearchNewsParam currentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    /**
     * The method is named keyword, but it writes the keyWord field.
     */
    public SearchNewsParam keyword(String keyword) {
        this.keyWord = keyword;
        return this;
    }

    public SearchNewsParam pageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }
}

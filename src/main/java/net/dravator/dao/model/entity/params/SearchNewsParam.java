/*
 * Request parameters for news search: a keyword, page number and page size, each set through a
 * setter that returns this.
 */
package net.dravator.dao.model.entity.params;

public class SearchNewsParam extends BaseCommParam {

    public String keyWord;
    public int currentPage;
    public int pageCount;

    public SearchNewsParam currentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    /**
     * This setter, spelled with a lowercase w, writes the keyWord field.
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

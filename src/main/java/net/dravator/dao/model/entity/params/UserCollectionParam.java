/*
 * Holds a bookmarkId and paging values for a user-collection query, set through chaining methods
 * that return this; currentPage and pageCount stay 0 unless set.
 */
package net.dravator.dao.model.entity.params;

public class UserCollectionParam extends BaseCommParam {
    public String bookmarkId;
    public int currentPage;
    public int pageCount ;


    public UserCollectionParam bookmarkId(String bookmarkId) {
        this.bookmarkId = bookmarkId;
        return this;
    }

    public UserCollectionParam currentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public UserCollectionParam pageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }

}

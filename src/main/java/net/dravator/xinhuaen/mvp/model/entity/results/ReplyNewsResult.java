/*
 * Holds a count and a hasNews flag behind getters and setters. The two are stored independently,
 * so nothing here keeps count and the flag consistent with each other.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

public class ReplyNewsResult {

    private int count;

    private boolean hasNews;


    public int getCount() {
        return count;
    }

    public boolean isHasNews() {
        return hasNews;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHasNews(boolean hasNews) {
        this.hasNews = hasNews;
    }
}

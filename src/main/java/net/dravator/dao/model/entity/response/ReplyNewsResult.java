/*
 * Pairs a count with a boolean hasNews flag; the two stay at zero and false until their setters
 * run.
 */
package net.dravator.dao.model.entity.response;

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

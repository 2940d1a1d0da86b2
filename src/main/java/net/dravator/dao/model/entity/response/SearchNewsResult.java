/*
 * Pairs a search id with its page of matching news.
 */
package net.dravator.dao.model.entity.response;

public class SearchNewsResult {
    public long searchId;
    public SearchNewsList searchNewsList;

    public SearchNewsResult() {
    }
}

/*
 * One page of the user's collected news items, with a total count, page counters and a hasMore
 * value.
 */
package net.dravator.dao.model.entity.response;

import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;

public class UserCollectionResult {
    public int totalCount;
    public int totalPage;
    public int currentPage;
    public int hasMore;
    public int pageCount;
    public List<NewsData> data;

    public UserCollectionResult() {
    }
}

/*
 * One page of search results as news items, with the same paging counters as the comment page
 * type.
 */
package net.dravator.dao.model.entity.response;

import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;

public class SearchNewsList {
    public int totalCount;
    public int totalPage;
    public int currentPage;
    public int pageCount;
    public int hasMore;
    public List<NewsData> data;

    public SearchNewsList() {
    }
}

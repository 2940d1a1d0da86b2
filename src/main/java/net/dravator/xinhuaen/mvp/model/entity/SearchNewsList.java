package net.dravator.xinhuaen.mvp.model.entity;

import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;

/**
 * Paging counters for one search request, with the news items of that page in data.
 */
public class SearchNewsList {
	public int currentPage;
	public int pageCount;
	public int totalCount;
	/**
	 * Sent as an int, not a boolean.
	 */
	public int hasMore;
	public int totalPage;
	public List<NewsData> data;
	
}

/*
 * Pairs a long searchId with a SearchNewsList; searchId starts at 0 and the list at null.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import net.dravator.xinhuaen.mvp.model.entity.SearchNewsList;

public class SearchNewsResult {

    public long searchId;
    public SearchNewsList searchNewsList;
}

/*
 * Holds two string lists for search: default keywords and associated words.
 */
package net.dravator.dao.model.entity.response;

import java.util.List;

public class SearchHintResult {
    /**
     * 默认关键字
     */
    public List<String> keyWordList;
    /**
     * 搜索关联词
     */
    public List<String> associateWords;
}

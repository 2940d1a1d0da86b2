/*
 * Common client fields plus a keyword for search hints, set through a chainable setter.
 */
package net.dravator.dao.model.entity.params;

public class SearchHintWordsParam extends BaseCommParam {
    /**
     * 关键字
     */
    public String keyWord;

    public SearchHintWordsParam keyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }
}

/*
 * Wraps a single keyword for a search-hint request, with base fields taken from the application
 * context and a fluent setter that returns this.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import net.dravator.xinhuaen.app.EnApp;

public class SearchHintWordsParam extends BaseCommParam {

    public String keyWord;

    public SearchHintWordsParam() {
        super(EnApp.getAppContext());
    }

    public SearchHintWordsParam keyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }
}

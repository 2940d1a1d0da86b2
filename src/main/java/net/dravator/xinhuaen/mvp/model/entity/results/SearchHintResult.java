/*
 * Public-field holder for two string lists, keyWordList and associateWords, both null until
 * assigned.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import java.util.List;

public class SearchHintResult {


    public List<String> keyWordList;
    public List<String> associateWords;

}

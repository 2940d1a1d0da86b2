/*
 * One interest entry: an id and its tag names string. Both constructors are provided.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

public class InterestParamData {

    public long interestId;
    public String tagNames;

    public InterestParamData(long interestId, String tagNames) {
        this.interestId = interestId;
        this.tagNames = tagNames;
    }

    public InterestParamData() {

    }
}

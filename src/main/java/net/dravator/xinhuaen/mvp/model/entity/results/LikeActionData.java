/*
 * Carries a support count both as an int and as a string.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

public class LikeActionData {

    public int supportNum;
    /**
     * 点赞的数目
     */
    public String supportNumString;
}

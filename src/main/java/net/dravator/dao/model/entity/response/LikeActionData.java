/*
 * Holds a like count both as an int and as a string.
 */
package net.dravator.dao.model.entity.response;

public class LikeActionData {

    public int supportNum;
    public String supportNumString;
}

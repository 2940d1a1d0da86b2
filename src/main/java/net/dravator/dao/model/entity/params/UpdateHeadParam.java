/*
 * Request parameters for changing a user's head image: a user id and the image value, set through
 * chainable setters.
 */
package net.dravator.dao.model.entity.params;

public class UpdateHeadParam extends BaseCommParam {
    /**
     * 用户id
     */
    public long id;
    /**
     * 头像
     */
    public String userHead;

    public UpdateHeadParam id(long id) {
        this.id = id;
        return this;
    }

    public UpdateHeadParam userHead(String userHead) {
        this.userHead = userHead;
        return this;
    }

}

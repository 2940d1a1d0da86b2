/*
 * Holds one user id for a user-info request; the constructor requires it and id(...) can replace
 * it in a chain.
 */
package net.dravator.dao.model.entity.params;

public class UserInfoParam extends BaseCommParam {
    public long id;

    public UserInfoParam(long id) {
        this.id = id;
    }

    public UserInfoParam id(long id) {
        this.id = id;
        return this;
    }

}

/*
 * Identifies one user by id; the id is given at construction and can be replaced later with the
 * chaining setter.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import net.dravator.xinhuaen.app.EnApp;

public class UserInfoParam extends BaseCommParam {

    public long id;


    public UserInfoParam(long id) {
        super(EnApp.getAppContext());
        this.id = id;
    }

    public UserInfoParam id(long id) {
        this.id = id;
        return this;
    }
}

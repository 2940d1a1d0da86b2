/*
 * Pairs a user id with a new head image value for an update request; both setters return this, so
 * they can be chained after construction.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import net.dravator.xinhuaen.app.EnApp;

public class UpdateHeadParam extends BaseCommParam {

    public long id;
    public String userHead;

    public UpdateHeadParam() {
        super(EnApp.getAppContext());
    }

    public UpdateHeadParam id(long id) {
        this.id = id;
        return this;
    }

    public UpdateHeadParam userHead(String userHead) {
        this.userHead = userHead;
        return this;
    }

}

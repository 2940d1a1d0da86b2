/*
 * A request body that adds one private last-refresh time string to the common fields. Its setter
 * returns nothing.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

public class NewReplyParam extends BaseCommParam {

    private String lastRefreshTime;

    public NewReplyParam(Context context) {
        super(context);
    }

    public void setLastRefreshTime(String lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

}

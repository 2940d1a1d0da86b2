/*
 * Common client fields plus a last refresh time that can only be set.
 */
package net.dravator.dao.model.entity.params;

public class NewReplyParam extends BaseCommParam {

    private String lastRefreshTime;

    public void setLastRefreshTime(String lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }
}

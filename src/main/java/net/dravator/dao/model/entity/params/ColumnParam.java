/*
 * Common client fields plus a first-launch flag, which defaults to 0.
 */
package net.dravator.dao.model.entity.params;

public class ColumnParam extends BaseCommParam {
    public int firstLaunch;

}

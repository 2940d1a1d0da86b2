/*
 * A request body for columns, with a first-launch value that defaults to 0.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

public class ColumnParam extends BaseCommParam {
    public int firstLaunch;

    public ColumnParam(Context context) {
        super(context);
    }
}

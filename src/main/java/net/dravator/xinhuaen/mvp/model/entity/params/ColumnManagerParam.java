/*
 * A request body that carries a column navigation result alongside the common device fields.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

import net.dravator.xinhuaen.mvp.model.entity.results.NavColumnResult;

public class ColumnManagerParam extends BaseCommParam {
    public NavColumnResult navResult;//返回数据

    public ColumnManagerParam(Context context) {
        super(context);
    }
}

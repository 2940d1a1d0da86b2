/*
 * A request body that asks for one news detail. It holds a private id, set through a chained
 * setter.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

public class NewsDetailParam extends BaseCommParam {

    private long id;

    public NewsDetailParam(Context context) {
		super(context);
	}

	public NewsDetailParam id(long id) {
        this.id = id;
        return this;
    }

}

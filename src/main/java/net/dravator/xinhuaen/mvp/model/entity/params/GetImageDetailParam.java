/*
 * A request body asking for one image detail by id.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

public class GetImageDetailParam extends BaseCommParam {

    public long id;

    /**
     * The id is set at construction, and id() can replace it later.
     */
    public GetImageDetailParam(Context context, long id) {
		super(context);
		this.id = id;
	}

	public GetImageDetailParam id(long id) {
        this.id = id;
        return this;
    }

}

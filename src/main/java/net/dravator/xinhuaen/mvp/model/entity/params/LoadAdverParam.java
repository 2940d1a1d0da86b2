/*
 * A request body holding only the screen width and height. It extends the empty base directly, so
 * it carries none of the common device fields.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

import com.dravator.xinhuasdk.utils.ScreenUtils2;

public class LoadAdverParam extends BaseParam {
	/**
	 * A null context leaves both sizes at 0 instead of querying the screen.
	 */
	public LoadAdverParam(Context context) {
		if(context != null){
        this.clientWidth = ScreenUtils2.getScreenWidth(context);
        this.clientHeight = ScreenUtils2.getScreenHeight(context);
		}
	}

	public int clientWidth;
    public int clientHeight;
}

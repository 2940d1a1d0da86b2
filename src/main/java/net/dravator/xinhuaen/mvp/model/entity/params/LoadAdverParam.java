package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

import com.dravator.xinhuasdk.utils.ScreenUtils;

public class LoadAdverParam extends BaseParam {
	/**
	 * A null context leaves both sizes at 0. This class carries no common client fields.
	 */
	public LoadAdverParam(Context context) {
		if(context != null){
        this.clientWidth = (int) ScreenUtils.getScreenWidth(context);
        this.clientHeight = (int) ScreenUtils.getScreenHeight(context);
		}
	}

	public int clientWidth;
    public int clientHeight;
}

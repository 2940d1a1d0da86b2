/*
 * Loading status view; onReloadEvent returns true, so clicks are consumed and the retry listener
 * is not called.
 */
package com.dravator.xinhuasdk.widget.emptyLoadEngine.callback;

import android.content.Context;
import android.view.View;

import com.dravator.xinhuasdk.R;

/**
 * 加载中视图，点击不触发重试
 */
public class LoadingCallback extends EmptyCallback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_empty_loading;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}

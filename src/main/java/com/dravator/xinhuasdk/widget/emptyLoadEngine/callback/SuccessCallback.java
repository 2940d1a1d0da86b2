/*
 * Wraps the registered content view: the view is passed in, so getRootView returns it as it is,
 * without inflating onCreateView's 0 and without installing a click listener.
 */
package com.dravator.xinhuasdk.widget.emptyLoadEngine.callback;

import android.content.Context;
import android.view.View;

/**
 * 内容视图：包装注册时原有的内容
 */
public class SuccessCallback extends Callback {

    public SuccessCallback(View view, Context context, EmptyRetryListener retryListener) {
        super(view, context, retryListener);
    }

    @Override
    protected int onCreateView() {
        return 0;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}

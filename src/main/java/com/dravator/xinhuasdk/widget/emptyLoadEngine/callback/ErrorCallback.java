/*
 * Error status view; onReloadEvent is not overridden, so a click calls the retry listener.
 */
package com.dravator.xinhuasdk.widget.emptyLoadEngine.callback;

import com.dravator.xinhuasdk.R;

/**
 * 出错视图
 */
public class ErrorCallback extends EmptyCallback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_empty_error;
    }
}

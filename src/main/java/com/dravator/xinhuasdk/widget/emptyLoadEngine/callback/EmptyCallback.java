/*
 * Status view for no data; ErrorCallback, LoadingCallback and NetErrorCallback extend it and
 * replace its layout.
 */
package com.dravator.xinhuasdk.widget.emptyLoadEngine.callback;

import com.dravator.xinhuasdk.R;

/**
 * 无数据视图
 */
public class EmptyCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_empty_no_data;
    }
}

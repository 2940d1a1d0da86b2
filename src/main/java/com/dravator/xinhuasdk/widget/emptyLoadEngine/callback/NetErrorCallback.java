/*
 * No-network status view; onReloadEvent is inherited as false, so clicks fall through to the retry
 * listener.
 */
package com.dravator.xinhuasdk.widget.emptyLoadEngine.callback;

import com.dravator.xinhuasdk.R;

/**
 * 无网络视图
 */
public class NetErrorCallback extends EmptyCallback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_empty_no_network;
    }
}

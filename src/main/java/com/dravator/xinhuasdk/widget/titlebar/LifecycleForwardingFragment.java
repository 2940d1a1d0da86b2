/*
 * Fragment that passes its own onStart, onStop and onDestroy callbacks, after the Fragment's
 * default handling, to one optional LifecycleListener; when no listener is set, or after
 * clearListener, only the default handling runs.
 */
package com.dravator.xinhuasdk.widget.titlebar;

import androidx.fragment.app.Fragment;

/**
 * 用于向自定义View转发Fragment生命周期事件
 */

public class LifecycleForwardingFragment extends Fragment {
    private LifecycleListener listener;

    public void clearListener(){
        listener=null;
    }

    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(listener!=null){
            listener.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(listener!=null){
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(listener!=null){
            listener.onStop();
        }
    }
}

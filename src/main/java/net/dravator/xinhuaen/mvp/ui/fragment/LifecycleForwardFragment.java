/*
 * Forwards the start, resume, stop and destroy callbacks of a platform android.app.Fragment to a
 * PageLifecycle listener, each after the superclass call. With no listener set, or after
 * clearLifecycleListener, these callbacks do nothing extra; create and pause are not forwarded.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;

import net.dravator.xinhuaen.mvp.ui.view.PageLifecycle;

public class LifecycleForwardFragment extends Fragment {

    private PageLifecycle lifecycleListener;

    public void setLifecycleListener(PageLifecycle listener) {
        this.lifecycleListener = listener;
    }

    public void clearLifecycleListener() {
        // Dropping the reference makes later callbacks skip the listener.
        this.lifecycleListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleListener != null) {
            lifecycleListener.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleListener != null) {
            lifecycleListener.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifecycleListener != null) {
            lifecycleListener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecycleListener != null) {
            lifecycleListener.onStop();
        }
    }
}

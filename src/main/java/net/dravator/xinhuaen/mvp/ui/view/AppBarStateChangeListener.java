/*
 * Turns the AppBarLayout's vertical offset into one of three states and calls onStateChanged only
 * when that state differs from currentState. onOffsetStart runs on every offset callback, before
 * the state check. Because currentState starts at IDLE, a bar that opens at offset 0 still fires
 * EXPANDED on the first callback.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Listener of appbar offset changed
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    //LOG TAG
    private static final String TAG = "AppBarStateChangeListen";
    //mark the state
    private State currentState = State.IDLE;

    /**
     * internal State
     */
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        onOffsetStart(appBarLayout);
        // Offset 0 means fully expanded. A magnitude at or past getTotalScrollRange() means
        // collapsed, e.g. range 300 and offset -300. Anything between, such as -120, is IDLE.
        if (verticalOffset == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            currentState = State.COLLAPSED;
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            currentState = State.IDLE;
        }
    }

    /**
     * State Changed
     *
     * @param appBarLayout
     * @param state
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    /**
     * Called on every offset change
     *
     * @param appBarLayout
     */
    public abstract void onOffsetStart(AppBarLayout appBarLayout);
}

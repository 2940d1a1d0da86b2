/*
 * Counts activities between start and stop to see when the app as a whole leaves or returns to the
 * screen. init registers the single tracker with the Application once, and getInstance returns it.
 * Listeners are told on the 0-to-1 and 1-to-0 transitions of that count.
 */
package com.dravator.xinhuasdk.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app goes to the background (its last started activity stops)
 * and when it comes back (the first one starts again).
 */
public final class AppStatusTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Null until init runs; getInstance returns null before then.
     */
    private static AppStatusTracker instance;

    private final List<StatusListener> listeners = new ArrayList<>();
    /**
     * Number of activities started and not yet stopped.
     */
    private int started;

    public interface StatusListener {
        void onBackground(Activity activity);

        void onForeground(Activity activity);
    }

    private AppStatusTracker(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Repeated calls keep the first tracker, so callbacks are registered only once.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new AppStatusTracker(application);
        }
    }

    public static AppStatusTracker getInstance() {
        return instance;
    }

    public void addListener(StatusListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment tests the old value, so only the move from 0 to 1 fires; a second
        // activity starting moves 1 to 2 and fires nothing.
        if (started++ == 0) {
            // Iterating over a copy lets a listener add listeners during the callback without
            // breaking the loop.
            for (StatusListener listener : new ArrayList<>(listeners)) {
                listener.onForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When one activity opens another, the new one starts before the old one stops, so the
        // count stays at 1 or more and no background event fires.
        if (--started == 0) {
            for (StatusListener listener : new ArrayList<>(listeners)) {
                listener.onBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

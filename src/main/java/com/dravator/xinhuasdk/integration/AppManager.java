package com.dravator.xinhuasdk.integration;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The activities that are alive, oldest first, as ActivityLifecycle reports them.
 */
@Singleton
public final class AppManager {
    private final List<Activity> activityList = new ArrayList<>();
    private Activity frontActivity;

    @Inject
    public AppManager() {
    }

    public synchronized void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activityList.remove(activity);
        if (frontActivity == activity) {
            frontActivity = null;
        }
    }

    /**
     * The activity in front: set when one starts, cleared when that one stops.
     */
    public synchronized void setFrontActivity(Activity activity) {
        frontActivity = activity;
    }

    public synchronized List<Activity> getActivityList() {
        return new ArrayList<>(activityList);
    }

    /**
     * The activity in front (started and not yet stopped), or null when the app is in the
     * background or none is open.
     */
    public synchronized Activity getTopActivity() {
        return frontActivity;
    }
}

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
    }

    public synchronized List<Activity> getActivityList() {
        return new ArrayList<>(activityList);
    }

    /**
     * The newest live activity, or null when none is open.
     */
    public synchronized Activity getTopActivity() {
        return activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
    }
}

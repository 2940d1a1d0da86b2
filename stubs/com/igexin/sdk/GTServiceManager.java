// Stand-in for Getui's GTServiceManager: told when the push SDK's keep-alive activity is created;
// there is no push process here to wake, so it only records the activities it was given.
package com.igexin.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class GTServiceManager {
    private static final GTServiceManager INSTANCE = new GTServiceManager();

    private final List<String> createdActivities = new ArrayList<>();

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onActivityCreate(Activity activity) {
        createdActivities.add(activity.getClass().getName());
    }

    public synchronized List<String> getCreatedActivities() {
        return new ArrayList<>(createdActivities);
    }
}

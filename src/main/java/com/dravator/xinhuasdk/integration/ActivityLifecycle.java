/*
 * Mirrors activity lifecycle events into the shared AppManager. Creation and destruction add an
 * activity to its list or remove it. A start marks that activity as the front one, and a stop
 * clears that mark. The resume, pause and save-state callbacks do nothing.
 */
package com.dravator.xinhuasdk.integration;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The framework's own activity callbacks, registered first by AppDelegate: keeps AppManager's
 * list of live activities and the one in front.
 */
@Singleton
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private final AppManager appManager;

    @Inject
    public ActivityLifecycle(AppManager appManager) {
        this.appManager = appManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        appManager.addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        appManager.setFrontActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clears only if the stopping activity is still marked front. When B starts before A
        // stops, the mark already points at B, and clearing it here would wrongly leave no front
        // activity.
        if (appManager.getTopActivity() == activity) {
            appManager.setFrontActivity(null);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        appManager.removeActivity(activity);
    }
}

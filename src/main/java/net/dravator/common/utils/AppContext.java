/*
 * Keeps one process-wide Application in a static field. The three getters are aliases for that
 * field and return null until setApplication has received a non-null value.
 */
package net.dravator.common.utils;

import android.app.Application;

public class AppContext {

    private static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    public static Application getApp() {
        return sApplication;
    }

    public static Application get() {
        return sApplication;
    }

    /**
     * A null argument is ignored, so a stored reference is never cleared. Any non-null instance
     * that differs from the stored one replaces it.
     */
    public static void setApplication(Application application) {
        if (application == null)
            return;

        if (sApplication == null) {
            sApplication = application;
        } else if (!sApplication.equals(application)) {
            sApplication = application;
        }
    }
}

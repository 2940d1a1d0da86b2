// Stand-in for UpdateAppUtils (com.vector.update_app), which no registry serves, in the form the app
// calls it: the outcome of checkNewApp. A new version shows the update dialog unless hasNewApp is
// overridden.
package com.vector.update_app;

public class UpdateCallback {
    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void noNewApp() {
    }

    protected void onError(String error) {
    }

    protected void onBefore() {
    }

    protected void onAfter() {
    }
}

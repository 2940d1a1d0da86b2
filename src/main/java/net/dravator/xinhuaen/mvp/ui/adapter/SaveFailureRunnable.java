/*
 * Runnable that SaveResultCallback posts when a save request fails; when run, it shows a "Request
 * failed" message through DialogUtils.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import net.dravator.xinhuaen.mvp.ui.view.dialog.DialogUtils;

class SaveFailureRunnable implements Runnable {
    final SaveResultCallback callback;

    SaveFailureRunnable(final SaveResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        DialogUtils.showMessage("Request failed");
    }
}

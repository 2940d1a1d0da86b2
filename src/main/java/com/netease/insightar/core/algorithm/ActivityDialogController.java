/*
 * Wraps a LoadingDialog for an Activity held through a weak reference, so the controller does not
 * keep that Activity alive. Creation and dismissal are posted to a TaskExecutor as ActivityTask
 * objects, which skip the work once the Activity is finishing, and then move onto the Activity's
 * UI thread with runOnUiThread. The dialog field is the shared state: createDialog replaces it,
 * dismissDialog clears it, and the message and progress methods act on whatever dialog is current.
 * When the context is not an Activity, UI work is logged and dropped.
 */
package com.netease.insightar.core.algorithm;

import android.app.Activity;
import android.content.Context;

import com.netease.insightar.commonbase.device.Logger;
import com.netease.insightar.commonbase.widgets.customview.LoadingDialog;
import com.netease.insightar.core.data.sink.FrameSink;
import com.netease.insightar.view.ArImageRenderer;

import java.lang.ref.WeakReference;

public class ActivityDialogController {

    private final String tag = ActivityDialogController.class.getName();
    private TaskExecutor executor;
    /**
     * Current dialog or null; it is assigned and cleared only inside runnables passed to
     * runOnActivityThread.
     */
    LoadingDialog dialog;
    /**
     * Weak, so get() may return null once the Activity is collected; every use here checks this
     * through instanceof or a null test.
     */
    WeakReference<Context> contextRef;
    FrameSink dataStore;


    /**
     * Falls back to the empty string while no dialog exists.
     */
    String getMessage() {
        String message = "";
        if (dialog != null) {
            message = dialog.getMessage();
        }
        return message;
    }

    boolean isContextFinishing() {
        // False both for a non-Activity context and for a cleared reference, because instanceof is
        // false on null, so ActivityTask still runs in those cases.
        return contextRef.get() instanceof Activity && ((Activity) contextRef.get()).isFinishing();
    }

    void dismissDialog() {
        // The null check and reset run on the UI thread, where createDialog also assigns the
        // field, so a dismissed dialog is not left referenced.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        };
        // Two hops: first the executor, where ActivityTask drops the work if the Activity is
        // finishing, then the UI thread.
        executor.post(new ActivityTask() {
            @Override
            void execute() {
                runOnActivityThread(runnable);
            }
        });
    }

    private void runOnActivityThread(final Runnable runnable) {
        // Without an Activity there is no UI thread to post to, so the runnable is dropped after
        // logging and the caller gets no signal.
        if (contextRef.get() instanceof Activity) {
            ((Activity) contextRef.get()).runOnUiThread(runnable);
        } else {
            Logger.error(tag, "Not running from an Activity; ignored...");
        }
    }

    void setDialogMessage(final String message) {
        // Unlike dismissDialog this skips the executor and ActivityTask and posts straight to the
        // UI thread; a null message leaves the text unchanged.
        runOnActivityThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && message != null) {
                    dialog.setMessage(message);
                }
            }
        });
    }

    public void notifyProgress(final String content, final int type, final int progress, final String err) {
        // Posted as a plain Runnable, not an ActivityTask, so it is not skipped when the Activity
        // is finishing; it only updates a dialog that exists and is showing.
        executor.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.updateProgress(content, type, progress, err);
                }
            }
        });
    }


    public void showOrUpdateDialog(final String message, final int type, final boolean canCancel) {
        // Type 1 queues a dismissal first; createDialog also dismisses any existing dialog before
        // replacing it.
        if (type == 1) {
            dismissDialog();
        }
        executor.post(new ActivityTask() {
            @Override
            void execute() {
                // Dialogs from this path always get progress style 0, non-vertical layout, an
                // empty file size and tag 0.
                createDialog(message, type, canCancel,
                        0, false, "", 0);
            }
        });
    }

    /**
     * Creates the loading dialog on the UI thread and shows it.
     */
    void createDialog(final String message, final int type, final boolean canCancel, final int progresmStyle, final boolean isVertical, final String fileSize, final int tags) {
        runOnActivityThread(new Runnable() {
            @Override
            public void run() {
                // A cleared context means no dialog is built; the old dialog is dismissed before
                // the field is overwritten so it is not left on screen.
                if (contextRef.get() != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = new LoadingDialog(contextRef.get(), ActivityDialogController.this,
                            message, type, canCancel, progresmStyle, isVertical, fileSize, tags);
                    dialog.show();
                }
            }
        });
    }


    /**
     * @param cancel true 如果需要取消当前的弹出框
     */
    public void hideDialog(boolean cancel) {
        // With cancel false nothing happens; with true and a dialog present the dismissal is
        // queued, not done immediately.
        if (cancel) {
            if (dialog != null) {
                dismissDialog();
            }
        }
    }

    byte[] renderImage(String assetName, int densityDpi, int width, int height,
                       int hSpacing, int vSpacing, int hPosition, String text,
                       float textHeight, float textWidth, int textAlpha, float textSizeFactor,
                       float textPadding, int textColor, int position) {
        // Returns an empty array rather than null when the context has been collected, so callers
        // can test the length; the renderer's fifth argument is passed as null.
        if (contextRef.get() != null) {
            ArImageRenderer arImageRenderer = new ArImageRenderer(contextRef.get(), assetName, densityDpi, width, null, height,
                    hSpacing, vSpacing, hPosition, text, textHeight, textWidth,
                    textAlpha, textSizeFactor, textPadding, textColor, position);
            return arImageRenderer.render();
        } else {
            return new byte[0];
        }

    }

    ActivityDialogController(Context context, TaskExecutor taskExecutor, FrameSink dataStore) {
        this.contextRef = new WeakReference<>(context);
        this.executor = taskExecutor;
        this.dataStore = dataStore;
    }

    /**
     * Base for Activity-bound executor work: run is final, so every subclass gets the finishing
     * check before execute.
     */
    abstract class ActivityTask implements Runnable {
        @Override
        public final void run() {
            if (!isContextFinishing()) {
                execute();
            }

        }

        abstract void execute();

    }


}

/*
 * Shows one centered toast at a time, built from the view_toast layout, and reports each show and
 * cancel to an optional listener. The static showLong and showWithDuration both go through
 * showToast. showToast has createToast cancel any current toast and build a new one with the given
 * text, then sets its length and shows it. The context set by setContext and the listener are
 * static and shared by every call, so setContext must run before the first show.
 */
package com.dravator.share;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast extends Toast {

    /**
     * Holds the most recently built toast; createToast cancels it before replacing it.
     */
    private static CustomToast currentToast;
    private static Context context;

    private static ToastListener listener;

    public static void setContext(Context contxt) {
        context = contxt;
    }

    private static void createToast(CharSequence text) {
        try {
            // Cancelling first means the listener hears false for the old toast before it hears
            // true for the new one.
            cancelCurrent();
            currentToast = new CustomToast(context);
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(R.layout.view_toast, null);
            TextView textView = layout.findViewById(R.id.tv_toast);
            textView.setText(text);
            currentToast.setView(layout);
            currentToast.setGravity(Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelCurrent() {
        if (null != currentToast) {
            currentToast.cancel();
        }
    }

    public static void setListener(ToastListener l) {
        listener = l;
    }

    public static void clearListener() {
        listener = null;
    }

    public static void showLong(CharSequence text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public static void showWithDuration(CharSequence text, int duration) {
        showToast(text, duration);
    }

    private static void showToast(CharSequence text, int duration) {
        createToast(text);

        // Any other duration, such as a custom 5000, falls back to LENGTH_SHORT, so only the two
        // Toast constants are honored.
        if (duration == Toast.LENGTH_LONG) {
            currentToast.setDuration(LENGTH_LONG);
        } else {
            currentToast.setDuration(LENGTH_SHORT);
        }

        currentToast.show();
    }

    public CustomToast(Context context) {
        super(context);
    }

    @Override
    public void show() {
        try {
            // The listener is told before super.show, so it still receives true if showing then
            // throws into the catch below.
            if (listener != null) {
                listener.onVisibilityChanged(true);
            }
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        try {
            // As in show, the listener is notified before super.cancel, and any exception from
            // either is swallowed.
            if (listener != null) {
                listener.onVisibilityChanged(false);
            }
            super.cancel();
        } catch (Exception e) {
            // ignored
        }
    }

    public interface ToastListener {
        void onVisibilityChanged(boolean isShowing);
    }
}

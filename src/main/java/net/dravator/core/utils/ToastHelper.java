/*
 * Shows text in a custom centered toast and keeps at most one on screen: each show cancels the
 * previous toast and builds a new one from the stored application context. setAppContext must be
 * called before any toast is shown. The dark background follows ThemeUtils, and an optional
 * callback hears each show and cancel.
 */
package net.dravator.core.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.dravator.core.R;

public class ToastHelper extends Toast {

    /**
     * The most recent toast; it is replaced on every show so cancelToast can dismiss it.
     */
    private static ToastHelper instance;

    private static Context appContext;
    private static ToastCallback callback;

    public static void setAppContext(Context appContext) {
        ToastHelper.appContext = appContext;
    }

    public static void setCallback(ToastCallback callback) {
        ToastHelper.callback = callback;
    }

    public static void clearCallback() {
        ToastHelper.callback = null;
    }
    public static void applyBackground(TextView textView) {
        // In light mode the layout's own background is kept.
        if (!ThemeUtils.isLightPattern()) { // 夜间模式使用深色背景
            textView.setBackgroundResource(R.drawable.shape_toast_bg_dark);
        }
    }
    public static void showToast(CharSequence text) {
        // Empty or null text shows nothing; showToastWithDuration skips this check.
        if (TextUtils.isEmpty(text))
            return;
        showInternal(text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(CharSequence text, int durtation) {
        showInternal(text, durtation);
    }

    private static void showInternal(CharSequence text, int duration) {
        createToast(text);
        // Any duration other than LENGTH_LONG, such as 5000, becomes LENGTH_SHORT.
        if (duration == Toast.LENGTH_LONG) {
            instance.setDuration(Toast.LENGTH_LONG);
        } else {
            instance.setDuration(Toast.LENGTH_SHORT);
        }
        instance.show();
    }

    private static void createToast(CharSequence text) {
        try {
            // Cancelling through the override reports false to the callback for the old toast
            // before the new one reports true.
            cancelToast();
            instance = new ToastHelper(appContext);
            LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_toast, null);
            TextView tv_toast = view.findViewById(R.id.tv_toast);
            applyBackground(tv_toast);
            tv_toast.setText(text);
            instance.setView(view);
            instance.setGravity(Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelToast() {
        if (instance != null) {
            instance.cancel();
        }
    }

    public ToastHelper(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // The callback is told before the system shows the toast, and any exception from either is
        // swallowed.
        try {
            if (callback != null) {
                callback.onToastStateChanged(true);
            }
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void cancel() {
        try {
            if (callback != null) {
                callback.onToastStateChanged(false);
            }
            super.cancel();
        } catch (Exception e) {
        } finally {
        }
    }

    public interface ToastCallback {
        void onToastStateChanged(boolean isShowing);
    }
}

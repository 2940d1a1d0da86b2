// Stand-in for UpdateAppUtils (com.vector.update_app), which no registry serves, in the form the app
// calls it: asks the HttpManager for an update and, if there is one, shows the update dialog, which
// downloads the APK and opens the installer.
package com.vector.update_app;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.vector.update_app.listener.IUpdateDialogFragmentListener;

public class UpdateAppManager {
    final Activity activity;
    final HttpManager httpManager;
    final String updateUrl;
    final int themeColor;
    final String targetPath;
    final IUpdateDialogFragmentListener dialogListener;
    UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
        themeColor = builder.themeColor;
        targetPath = builder.targetPath;
        dialogListener = builder.dialogListener;
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        httpManager.asyncGet(updateUrl, new HttpManager.Callback() {
            @Override
            public void onResponse(UpdateAppBean bean) {
                callback.onAfter();
                if (bean != null && bean.isUpdate()) {
                    updateApp = bean;
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp();
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.onError(error);
            }
        });
    }

    public void showDialogFragment() {
        if (updateApp == null || !(activity instanceof FragmentActivity) || activity.isFinishing()) return;
        UpdateDialogFragment dialog = new UpdateDialogFragment();
        dialog.manager = this;
        dialog.setCancelable(!updateApp.isConstraint());
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "update_app");
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private int themeColor;
        private String targetPath;
        private IUpdateDialogFragmentListener dialogListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /** Where the APK is downloaded: an absolute path, or a folder in the app's cache. */
        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            this.dialogListener = listener;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}

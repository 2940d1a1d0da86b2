// Stand-in for UpdateAppUtils (com.vector.update_app), which no registry serves, in the form the app
// calls it: the app's own update check and download.
package com.vector.update_app;

import java.io.File;
import java.io.Serializable;

public interface HttpManager extends Serializable {
    void asyncGet(String url, Callback callback);

    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(UpdateAppBean updateAppBean);

        void onError(String error);
    }

    interface FileCallback {
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}

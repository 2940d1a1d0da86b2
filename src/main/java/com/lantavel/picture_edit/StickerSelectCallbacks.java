/*
 * Copies a picture from a web URL, a content or file Uri, or an absolute path into a temporary
 * file on a worker thread. It then posts the outcome to the main thread, where onSuccess runs only
 * when the copy finished and onCompletion runs in every case.
 */
package com.lantavel.picture_edit;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** Helpers of the picture editor. */
public interface StickerSelectCallbacks {

    /**
     * Copies the picture named by a URL, a content/file Uri or a path into a temporary file (the editor
     * deletes it when it closes) and reports it on the main thread.
     */
    class ImageDownloader {
        public static void download(Context context, String uriString, ImageDownloadCallback callback) {
            // Only the application context is captured by the worker thread, so it keeps no
            // reference to the context that was passed in.
            Context app = context.getApplicationContext();
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                File file = null;
                // A leading slash means a file path. Any string starting with http opens a URL
                // stream instead, and other strings go through the content resolver.
                Uri uri = uriString.startsWith("/") ? Uri.fromFile(new File(uriString)) : Uri.parse(uriString);
                try (InputStream in = uriString.startsWith("http") ? new URL(uriString).openStream()
                        : app.getContentResolver().openInputStream(uri)) {
                    file = File.createTempFile("source_", ".img", app.getCacheDir());
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (Exception e) {
                    // Any failure removes the partly written file and clears the reference, so
                    // only onCompletion is called.
                    if (file != null) {
                        file.delete();
                    }
                    file = null;
                }
                File result = file;
                main.post(() -> {
                    if (result != null) {
                        callback.onSuccess(result);
                    }
                    callback.onCompletion();
                });
            }).start();
        }
    }
}

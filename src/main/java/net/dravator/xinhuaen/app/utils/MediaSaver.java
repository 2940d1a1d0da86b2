/*
 * Makes a local file visible in the gallery and can report the outcome with toasts. saveToGallery
 * always asks for toasts, and saveFileToGallery chooses its path by API level. Both paths take
 * their MIME type from getMimeType, which reads only the file name's extension through the JDK
 * file-name map. copyStream is the byte copier for the MediaStore path.
 */
package net.dravator.xinhuaen.app.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dravator.luck.picture.lib.config.PictureMimeType;
import com.dravator.xinhuasdk.utils.HToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class MediaSaver {

    /**
     * Copies until read returns -1 and returns the byte count. Neither stream is closed here, and
     * one 4 KiB buffer is reused across reads.
     */
    public static long copyStream(InputStream from, OutputStream to) throws IOException {
        byte[] buf = new byte[0x1000]; // 4K
        long total = 0;
        while (true) {
            int r = from.read(buf);
            if (r == -1) {
                break;
            }
            to.write(buf, 0, r);
            total += r;
        }
        return total;
    }

    public static String getMimeType(File file) {

        // Guesses from the name alone, so the file need not exist; an unknown extension yields
        // null.
        return URLConnection.getFileNameMap().getContentTypeFor(file.getName());
    }

    /**
     * Returns null for an empty path or for a path that does not exist on disk.
     */
    public static String getMimeTypeFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (file.exists()) {
            return getMimeType(file);
        }
        return null;
    }

    private static void onScanCompleted(boolean showToast, String path, Uri uri) {

        // Posts the toast to the main thread's Looper so the callback's thread is not blocked.
        if (showToast) {
            new Handler(Looper.getMainLooper()).post(() -> HToast.showShort("save success"));
        }

    }


    public static void saveToGallery(Context context, File file) {

        saveFileToGallery(context, file, true);


    }

    /**
     * showToast only controls whether toasts are shown. From Q on, the file is copied into MediaStore
     * under DCIM. Before Q, the media scanner is only asked to index the existing path.
     */
    public static void saveFileToGallery(Context context, File file, boolean showToast) {
        // A null file is ignored, with no toast.
        if (file == null) {
            return;
        }
        String mimeType = getMimeType(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String title = file.getName();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, title);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            ContentResolver resolver = context.getContentResolver();
            Uri external;
            // Types that isHasVideo does not accept are stored in the images table.
            if (PictureMimeType.isHasVideo(mimeType)) {
                external = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            Uri insertUri = null;
            try {
                insertUri = resolver.insert(external, values);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the insert failed or threw there is no row, so the copy is skipped and only a
            // failure toast can show.
            if (insertUri == null) {
                if (showToast) {
                    HToast.showShort("save fail");
                }
                return;
            }
            try (OutputStream os = resolver.openOutputStream(insertUri);
                 InputStream fis = new FileInputStream(file)) {
                // When openOutputStream gives null, nothing is copied and failure is reported.
                if (os != null) {
                    copyStream(fis, os);
                }
                fis.close();
                if (os != null) {
                    os.close();
                    if (showToast) {
                        HToast.showShort("save success");
                    }
                } else {
                    if (showToast) {
                        HToast.showShort("save fail");
                    }
                }


            } catch (IOException e) {
                // Any IOException from opening, copying or closing shows a failure toast when
                // showToast is set.
                if (showToast) {
                    HToast.showShort("save fail");
                }

            }
        } else {
            // Before Q the file is not copied. The scanner indexes the file's current path, and
            // once the scan finishes, onScanCompleted decides the toast.
            MediaScannerConnection.scanFile(context,
                    new String[]{file.getPath()}, new String[]{mimeType},
                    (path, uri) -> {
                        onScanCompleted(showToast, path, uri);

                    });
        }
    }
}

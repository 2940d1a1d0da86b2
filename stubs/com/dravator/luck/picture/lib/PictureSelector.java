// Stands in for the vendored picture-selector module, which is not served: the picker screens are
// the system's (the content picker for the gallery, the camera app for a photo), started for a
// result from the calling activity or fragment; the picked pictures are read back from that result
// (the camera's, which answers none, is the file it was given to write),
// and when the last selection asked for compression each comes with a file copy in the app's cache
// (the module's compressor writes one there).
package com.dravator.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.dravator.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The options of the last selection, as the module keeps them (its selection config is one for the app). */
    static boolean compress;
    /** The file the last camera was given to write, through the app's FileProvider; null after a gallery pick. */
    static Uri camera;
    private static Context app;
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, true);
    }

    /** A new file in the app's cache for the camera's photo, as a Uri the camera may write to. */
    Uri cameraFile() {
        app = (fragment != null ? fragment.requireContext() : activity).getApplicationContext();
        try {
            File photo = File.createTempFile("camera", ".jpg", app.getCacheDir());
            return camera = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", photo);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void startForResult(Intent intent, int requestCode) {
        app = (fragment != null ? fragment.requireContext() : activity).getApplicationContext();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The pictures a picker answered with: one per Uri in the result, or the camera's photo; none without either. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> media = new ArrayList<>();
        if (data == null && camera == null) {
            return media;
        }
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                media.add(new LocalMedia(clip.getItemAt(i).getUri().toString()));
            }
        } else if (data != null && data.getData() != null) {
            Uri uri = data.getData();
            media.add(new LocalMedia(uri.toString()));
        } else if (camera != null) {
            media.add(new LocalMedia(camera.toString()));
        }
        for (LocalMedia m : media) {
            if (!compress) break;
            try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(m.getPath()))) {
                File copy = File.createTempFile("compressed", ".jpg", app.getCacheDir());
                Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                m.setCompressPath(copy.getPath());
                m.setCompressed(true);
            } catch (Exception e) {
                // not readable: left as picked
            }
        }
        return media;
    }
}

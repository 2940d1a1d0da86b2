package com.lantavel.picture_edit;

import androidx.annotation.NonNull;

import java.io.File;

/** Result of fetching the picture to edit: the local copy, then completion (also after a failure). */
public interface ImageDownloadCallback {
    void onSuccess(@NonNull File file);

    void onCompletion();
}

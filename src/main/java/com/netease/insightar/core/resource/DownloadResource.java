/*
 * Serializable, cloneable record of one downloadable resource, holding download and unzip state,
 * remote or archive URL, local path and progress; subclasses supply the id.
 */
package com.netease.insightar.core.resource;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;

public abstract class DownloadResource implements Serializable, Cloneable {

    //resource download and unzip states
    public static final int STATE_WAITING = 1;
    /**
     * The three named states serve both download and unzip states; other values, such as 4 and 5,
     * are written directly by the manager.
     */
    public static final int STATE_ACTIVE = 2;
    public static final int STATE_DONE = 3;


    private int downloadState;

    private String url;
    private String localPath;
    private int progress;

    private int unzipState;

    private int type = 2;

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setUnzipState(int unzipState) {
        this.unzipState = unzipState;
    }

    public String getUrl() {
        return url;
    }

    public int getProgress() {
        return progress;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * True once the manager's completion path has written state 5.
     */
    public boolean isDownloaded() {
        return downloadState == 5;
    }

    /**
     * Counts both 6 and STATE_WAITING as waiting.
     */
    public boolean isWaiting() {
        return downloadState == 6 || downloadState == STATE_WAITING;
    }

    public boolean isUnzipped() {
        return unzipState == STATE_DONE;
    }

    public int getUnzipState() {
        return unzipState;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String path) {
        this.localPath = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @NonNull
    public abstract String getResourceId();//resource id

    /**
     * Ready means only that unzipping finished; the download state is not checked.
     */
    public boolean isReady() {
        return isUnzipped();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Compares the state, progress, path and URL fields, null-safe for the strings; type and the
     * subclass's fields are ignored.
     */
    public boolean differsFrom(DownloadResource item) {
        return this.unzipState != item.unzipState || this.progress != item.progress || this.downloadState != item.downloadState
                || !TextUtils.equals(this.localPath, item.localPath) || !TextUtils.equals(this.url, item.url);
    }

    /**
     * Object.clone makes a field-by-field copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

/*
 * Has a single method, so a lambda can serve as the listener.
 */
package upload;

/**
 * 上传进度（0~100）
 */
public interface UploadProgressListener {
    void onProgress(int progress);
}

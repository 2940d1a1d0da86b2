/*
 * setCallback and setProgressCallback are default aliases that forward to setResultListener and
 * setProgressListener, so an implementer only writes those two.
 */
package upload;

/**
 * 上传器：上传一个请求，结果与进度经监听回调
 */
public interface Uploader<T extends UploadRequest> {

    void setResultListener(UploadCallback2 resultListener);

    void setProgressListener(UploadProgressListener progressListener);

    void upload(T request);

    void pause();

    default void setCallback(UploadCallback2 callback) {
        setResultListener(callback);
    }

    default void setProgressCallback(UploadProgressListener listener) {
        setProgressListener(listener);
    }
}

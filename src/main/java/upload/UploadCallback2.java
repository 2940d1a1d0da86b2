package upload;

/**
 * Progress and outcome of one file upload (OssService.uploadFile): onStart before the upload,
 * onProgress as bytes go out, then onSuccess with the object's ETag and the address it is read back
 * from, or onFailure with the reason.
 */
public interface UploadCallback2 {

    void onStart();

    void onProgress(long currentSize, long totalSize);

    void onSuccess(String etag, String url);

    void onFailure(String message);
}

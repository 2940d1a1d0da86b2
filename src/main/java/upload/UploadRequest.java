package upload;

/**
 * 一次上传请求（由具体上传器解释其内容）
 */
public interface UploadRequest {
}

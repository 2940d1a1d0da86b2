/*
 * Describes one file for the upload.UploadRequest contract. Id, tag, region and filePath only have
 * getters in this class, and url only has a setter, so url is the one field written from outside
 * here.
 */
package com.dravator.xinhuasdk.ossUpload.oss;

import upload.UploadRequest;

/**
 * 一个待上传的文件：本地路径（或 content Uri）、区域，以及调用方用于识别的 id 与 tag；上传成功后写入访问地址
 */
public class OssUploadInfo implements UploadRequest {
    private String id;
    private String tag;
    private String region;
    private String filePath;
    private String url;

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getRegion() {
        return region;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

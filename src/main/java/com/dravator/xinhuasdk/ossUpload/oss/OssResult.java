/*
 * Records the configuration and object location behind one upload and builds the object's public
 * address from them. Each field has only a setter, and getUrl is the one reader shown: it needs
 * endpoint, bucket and objectKey and ignores the rest.
 */
package com.dravator.xinhuasdk.ossUpload.oss;

/**
 * 一次上传的结果：上传时使用的配置与对象位置
 */
public class OssResult {
    private String id;
    private String tag;
    private String region;
    private String accessKeyId;
    private String accessKeySecret;
    private String endpoint;
    private String bucket;
    private String objectKey;

    public void setId(String id) {
        this.id = id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    /**
     * 对象的访问地址：bucket 作为 endpoint 主机名的前缀，再接对象名
     */
    public String getUrl() {
        // If any of the three parts is missing, the result is null rather than a partial address.
        if (endpoint == null || bucket == null || objectKey == null) {
            return null;
        }
        int scheme = endpoint.indexOf("://");
        String prefix = scheme >= 0 ? endpoint.substring(0, scheme + 3) : "";
        String host = scheme >= 0 ? endpoint.substring(scheme + 3) : endpoint;
        return prefix + bucket + "." + host + "/" + objectKey;
    }
}

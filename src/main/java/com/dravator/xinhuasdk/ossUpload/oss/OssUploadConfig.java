/*
 * Carries what an upload needs: a fixed endpoint; credentials given as a key pair, an STS server
 * address or a ready OSS SDK credential provider; the SDK client configuration; an HTTP DNS
 * switch; and three lookup callbacks. The class only stores and returns values. Nothing is
 * checked, defaulted or made mutually exclusive here, so several credential sources can be set at
 * once and any field may be null.
 */
package com.dravator.xinhuasdk.ossUpload.oss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;

/**
 * 上传配置：节点、凭证（AK/SK、STS 服务地址或凭证提供者）、客户端设置，
 * 以及按区域给出节点、按文件给出存储桶与对象名的提供者
 */
public class OssUploadConfig {

    /**
     * 由一个键（区域或文件路径）给出一个值
     */
    public interface Provider {
        /**
         * Called once per lookup with one string key. The result is used as is, so an
         * implementation decides what an unknown key yields.
         */
        String provide(String key);
    }

    private String endpoint;
    private String accessKeyId;
    private String accessKeySecret;
    private String stsServerUrl;
    private OSSCredentialProvider credentialProvider;
    private ClientConfiguration clientConfiguration;
    /**
     * A Boolean object rather than a primitive, so null (never set) stays distinguishable from an
     * explicit false.
     */
    private Boolean httpDns;
    /**
     * Endpoint lookup by region, used alongside the fixed endpoint field.
     */
    private Provider endpointProvider;
    /**
     * Bucket and object key lookups are keyed by the file being uploaded, so each file can land in
     * its own bucket and path.
     */
    private Provider bucketProvider;
    private Provider objectKeyProvider;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getStsServerUrl() {
        return stsServerUrl;
    }

    public void setStsServerUrl(String stsServerUrl) {
        this.stsServerUrl = stsServerUrl;
    }

    public OSSCredentialProvider getCredentialProvider() {
        return credentialProvider;
    }

    public void setCredentialProvider(OSSCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    public ClientConfiguration getClientConfiguration() {
        return clientConfiguration;
    }

    public void setClientConfiguration(ClientConfiguration clientConfiguration) {
        this.clientConfiguration = clientConfiguration;
    }

    public Boolean getHttpDns() {
        return httpDns;
    }

    public void setHttpDns(Boolean httpDns) {
        this.httpDns = httpDns;
    }

    public Provider getEndpointProvider() {
        return endpointProvider;
    }

    public void setEndpointProvider(Provider endpointProvider) {
        this.endpointProvider = endpointProvider;
    }

    public Provider getBucketProvider() {
        return bucketProvider;
    }

    public void setBucketProvider(Provider bucketProvider) {
        this.bucketProvider = bucketProvider;
    }

    public Provider getObjectKeyProvider() {
        return objectKeyProvider;
    }

    public void setObjectKeyProvider(Provider objectKeyProvider) {
        this.objectKeyProvider = objectKeyProvider;
    }
}

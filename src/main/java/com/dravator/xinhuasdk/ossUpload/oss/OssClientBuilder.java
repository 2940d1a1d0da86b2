/*
 * Collects OSS client settings through chained setters and turns them into a client in build. Each
 * setter only stores its value, so the calls can come in any order, and a repeated call overwrites
 * the earlier value. build chooses one credential source and one ClientConfiguration, then passes
 * them with the endpoint to a new OSSClient.
 */
package com.dravator.xinhuasdk.ossUpload.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

/**
 * 创建 OSS 客户端。凭证依次取：凭证提供者、STS 服务地址、AK/SK
 */
public class OssClientBuilder {
    private final Context context;
    private String accessKeyId;
    private String accessKeySecret;
    private String endpoint;
    private String stsServerUrl;
    private ClientConfiguration clientConfiguration;
    /**
     * Boxed so that null means the configuration's own HTTP DNS setting is left unchanged.
     */
    private Boolean httpDns;
    private OSSCredentialProvider credentialProvider;

    private OssClientBuilder(Context context) {
        this.context = context;
    }

    public static OssClientBuilder with(Context context) {
        return new OssClientBuilder(context);
    }

    public OssClientBuilder accessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
        return this;
    }

    public OssClientBuilder accessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
        return this;
    }

    public OssClientBuilder endpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public OssClientBuilder stsServerUrl(String stsServerUrl) {
        this.stsServerUrl = stsServerUrl;
        return this;
    }

    public OssClientBuilder clientConfiguration(ClientConfiguration clientConfiguration) {
        this.clientConfiguration = clientConfiguration;
        return this;
    }

    public OssClientBuilder httpDns(Boolean httpDns) {
        this.httpDns = httpDns;
        return this;
    }

    public OssClientBuilder credentialProvider(OSSCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
        return this;
    }

    public OSS build() {
        // Credentials are chosen in this order. An explicit provider wins. Otherwise a non-empty
        // STS URL gives a provider that fetches tokens from that server. Otherwise the access key
        // pair is used as it was set.
        OSSCredentialProvider provider = credentialProvider;
        if (provider == null) {
            provider = !TextUtils.isEmpty(stsServerUrl) ? new OSSAuthCredentialsProvider(stsServerUrl)
                    : new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        }
        // A supplied configuration is not copied: the HTTP DNS flag below changes that same
        // object.
        ClientConfiguration conf = clientConfiguration != null ? clientConfiguration : new ClientConfiguration();
        if (httpDns != null) {
            conf.setHttpDnsEnable(httpDns);
        }
        // The application context is passed so the client does not keep an activity alive.
        return new OSSClient(context.getApplicationContext(), endpoint, provider, conf);
    }
}

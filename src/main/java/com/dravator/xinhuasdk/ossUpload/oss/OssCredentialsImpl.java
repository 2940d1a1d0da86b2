/*
 * Mutable holder of one set of temporary storage credentials, returned by its getters and
 * replaceable through its setters after construction. OssFederationTokenProvider fills it from a
 * JSON response with Gson when no decoder is set.
 */
package com.dravator.xinhuasdk.ossUpload.oss;

public class OssCredentialsImpl implements OssCredentials {

    /**
     * Expiration is kept as the raw string from its source; nothing here parses it.
     */
    private String expiration;
    private String securityToken;
    private String accessKeyId;
    private String accessKeySecret;

    /**
     * Parameters run key id, secret, token, expiration, which differs from the field order, so
     * positional callers must follow this order.
     */
    public OssCredentialsImpl(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    @Override
    public String getExpiration() {
        return expiration;
    }

    @Override
    public String getSecurityToken() {
        return securityToken;
    }

    @Override
    public String getAccessKeyId() {
        return accessKeyId;
    }

    @Override
    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}

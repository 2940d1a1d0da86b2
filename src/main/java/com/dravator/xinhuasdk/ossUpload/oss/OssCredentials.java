/*
 * Read-only view of temporary storage credentials: key pair, security token and expiry.
 */
package com.dravator.xinhuasdk.ossUpload.oss;

public interface OssCredentials {
    String getExpiration();

    String getSecurityToken();

    String getAccessKeyId();

    String getAccessKeySecret();
}

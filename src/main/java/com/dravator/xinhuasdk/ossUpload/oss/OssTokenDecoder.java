/*
 * Contract that turns the credential service's raw response text into an OssCredentials value.
 */
package com.dravator.xinhuasdk.ossUpload.oss;

/**
 * 把凭证服务返回的内容解析为临时凭证
 */
public interface OssTokenDecoder {
    OssCredentials decode(String content);
}

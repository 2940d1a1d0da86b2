/*
 * Holds a speech authentication result: token, app key and expiry time.
 */
package net.dravator.dao.model.entity.response;

/**
 * 智能语音鉴权结果
 */
public class NlsAccessTokenResult {
   public String token;
   public String app_key;
   public long expireTime;
}

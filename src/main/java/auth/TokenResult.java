/*
 * The timestamps and token string of one token request.
 */
package auth;

/**
 * token结果
 */
public interface TokenResult {

    /**
     * 过期时间
     */
    long getExpirationTime();

    /**
     * 颁发时间
     */
    long getIssuedTime();

    /**
     * 刷新时间
     */
    long getRefreshTime();

    String getToken();
}

/*
 * Authentication service. It requests tokens as asynchronous Tasks, reports the current user id,
 * and keeps listeners that receive AuthUser changes.
 */
package auth;

import com.huawei.hmf.tasks.Task;

/**
 * 鉴权服务
 */
public interface AuthService {

    /**
     * refreshToken chooses whether a fresh token is requested.
     */
    Task<TokenResult> requestToken(boolean refreshToken);

    Task<TokenResult> requestDefaultToken();

    /**
     * 获取当前登录的用户ID
     */
    String getUid();

    /**
     * 添加登录监听
     */
    void addListener(AuthListener listener);

    /**
     * 移除登录监听
     */
    void removeListener(AuthListener listener);
}

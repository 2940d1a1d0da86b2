/*
 * The token-requesting half of AuthService, with the same two methods and no user or listener
 * handling.
 */
package auth;

import com.huawei.hmf.tasks.Task;

public interface TokenService {

    Task<TokenResult> requestToken(boolean refreshToken);

    Task<TokenResult> requestDefaultToken();
}

/*
 * The signed-in user as the auth layer sees it: an id and one of four states.
 */
package auth;

public interface AuthUser {
    /**
     * 登录状态 {@link AuthState}
     */
    AuthState getState();

    /**
     * 获取登录用户ID
     */
    String getUserId();

    enum AuthState {
        SIGNED_IN,
        TOKEN_UPDATED,
        TOKEN_INVALID,
        SIGNED_OUT
    }
}

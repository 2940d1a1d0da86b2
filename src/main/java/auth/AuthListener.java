/*
 * Callback for a change in authentication, carrying the user whose state changed.
 */
package auth;

public interface AuthListener {
    void onAuthChanged(AuthUser user);
}

/*
 * Single-method callback that receives a state change as a bare int.
 */
package app.player;

public interface StateListener {
    void onStateChanged(int state);
}

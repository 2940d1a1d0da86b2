/*
 * Contract for a timer that keeps a socket alive and schedules reconnects.
 */
package net.dravator.xinhuaen.app.utils.socket;

public interface HeartbeatController {
    void cancel();

    void reconnect(SocketConnection connection, String url);

    void startHeartbeat(SocketConnection connection);

    void reset();
}

/*
 * Minimal socket contract: connect to an address, send text, close with a code.
 */
package net.dravator.xinhuaen.app.utils.socket;

public interface SocketConnection {

    void connect(String url);

    void setListener(SocketListener listener);

    void send(String message);

    void close(int code, String reason);

}

/*
 * Wraps one OkHttp WebSocket for the chatroom: connect opens it on the shared client, text frames
 * are parsed into CommentEvent objects for the listener, and a HeartbeatTimer keeps it alive. On
 * open the heartbeat restarts and the retry count resets; on failure the listener is told once,
 * then the timer schedules a reconnect that calls connect again with the stored address. OkHttp
 * invokes the socket callbacks on its own threads, so onCommentReceived and onConnectionFailed
 * arrive off the main thread.
 */
package net.dravator.xinhuaen.app.utils.socket;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import net.dravator.dao.model.entity.socket.CommentEvent;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketConnection implements SocketConnection {
    /**
     * Set by the first failure and cleared on open, so a run of failures reports
     * onConnectionFailed only once.
     */
    boolean failed = false;
    private WebSocket webSocket;
    private OkHttpClient client = OkHttpSingleton.getInstance().getHttpClient();
    private SocketListener listener;
    private HeartbeatController heartbeat = new HeartbeatTimer();
    private Gson gson = new Gson();
    /**
     * Kept so a scheduled reconnect can reopen the same address.
     */
    private String url;


    @Override
    public void connect(String url) {
        this.url = url;
        // Cancelling the previous socket first leaves this object holding a single socket across
        // reconnects.
        if (webSocket != null) {
            webSocket.cancel();
        }
        Request request = new Request.Builder()
                .url(url)
                .build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                // Stops the timers after a clean close; this path schedules no reconnect.
                if (heartbeat != null) {
                    heartbeat.cancel();
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                if (heartbeat != null) {

                    if (!failed && listener != null) {
                        listener.onConnectionFailed();
                    }
                    failed = true;
                    // cancel also drops a pending reconnect timer, so it runs before the
                    // reconnect is scheduled.
                    heartbeat.cancel();
                    heartbeat.reconnect(WebSocketConnection.this, WebSocketConnection.this.url);
                }

            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                new StringBuilder().append("onMessage： ").append(text);
                // Empty frames and text Gson cannot parse are dropped without telling the
                // listener.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                CommentEvent event;
                try {
                    event = gson.fromJson(text, CommentEvent.class);
                } catch (JsonParseException e) {
                    return;
                }
                if (listener != null) {
                    listener.onCommentReceived(event);
                }
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                // Clearing the flag re-arms the one-time failure report for the next outage.
                failed = false;
                if (heartbeat != null) {
                    heartbeat.reset();
                    heartbeat.startHeartbeat(WebSocketConnection.this);
                }
            }


            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
            }
        });
    }

    @Override
    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    @Override
    public void send(String message) {
        // Does nothing when no socket has been opened or the text is empty.
        if (webSocket != null && !TextUtils.isEmpty(message)) {
            webSocket.send(message);
        }
    }

    @Override
    public void close(int code, String reason) {
        // A failed socket reports no onClosed, so a pending reconnect is cancelled here.
        if (heartbeat != null) {
            heartbeat.cancel();
        }
        if (webSocket != null) {
            // OkHttp rejects invalid close codes with an exception; the callers here pass 1000
            // from SocketManager and 1001 from HeartbeatTimer.
            webSocket.close(code, reason);
        }
        if (listener != null) {
            // Reported on the caller's thread with the requested code, whether or not a socket
            // existed.
            listener.onDisconnected(code);
        }
    }
}

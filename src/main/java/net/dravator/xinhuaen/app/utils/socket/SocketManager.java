/*
 * Process-wide holder of the single chatroom socket: builds its address from a stored base and
 * opens a WebSocketConnection. connect must come before setListener, and disconnect discards the
 * singleton.
 */
package net.dravator.xinhuaen.app.utils.socket;

import android.text.TextUtils;

import net.dravator.common.utils.AppContext;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

/**
 * Socket 管理类
 */
public class SocketManager {
    private static volatile SocketManager instance;
    private SocketConnection connection;

    private SocketManager() {
    }

    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }


    public void disconnect() {
        if (connection != null) {
            connection.close(1000, null);
        }
        // The next getInstance then starts with no connection, so a later connect opens a new
        // socket.
        instance = null;
    }


    public void connect(String chatroomId) {
        // Once a connection exists, calls are ignored, even with another chatroom id.
        if (connection == null) {
            String baseUrl =
                    SharedPrefUtils.getString(AppContext.getApplication(), "ip_adress",
                            "https://api.service.example/").trim();
            if (TextUtils.isEmpty(baseUrl)) {
                return;
            }
            // replace swaps every "https", turning that scheme into wss; the path is appended
            // directly, so the base must end in a slash.
            String url = baseUrl.replace("https", "wss") + "newsWs/chatroom/" + chatroomId;
            connection = new WebSocketConnection();
            connection.connect(url);
        }
    }

    public void setListener(SocketListener listener) {
        if (connection != null) {
            connection.setListener(listener);
        }
    }


}

/*
 * Callbacks for incoming comments, a close with its code, and a failed connection.
 */
package net.dravator.xinhuaen.app.utils.socket;

import net.dravator.dao.model.entity.socket.CommentEvent;

public interface SocketListener {
    void onCommentReceived(CommentEvent event);

    void onDisconnected(int code);

    void onConnectionFailed();
}

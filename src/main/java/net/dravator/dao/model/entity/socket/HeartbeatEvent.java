package net.dravator.dao.model.entity.socket;

/**
 * Keep-alive frame sent over the chat-room socket (type 1).
 */
public class HeartbeatEvent {
    private String message;

    private int type;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(int type) {
        this.type = type;
    }
}

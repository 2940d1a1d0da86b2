/*
 * Request body holding only the id of the chat room whose token is wanted.
 */
package net.dravator.dao.model.entity.params;

/**
 * Chat room token request.
 */
public class RoomIdParam extends BaseCommParam {
    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}

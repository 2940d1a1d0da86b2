/*
 * Carries one comment event: its id, the author's nickname and avatar, a client label and an extra
 * comment field. It has plain getters and setters with no checks, so strings stay null and the id
 * stays zero until they are set.
 */
package net.dravator.dao.model.entity.socket;

public class CommentEvent {
    private String clientLable;
    private String commentOther;
    private long id;
    private String userHead;
    private String userNick;

    public String getClientLable() {
        return clientLable;
    }

    public String getCommentOther() {
        return commentOther;
    }

    public long getId() {
        return id;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setClientLable(String clientLable) {
        this.clientLable = clientLable;
    }

    public void setCommentOther(String commentOther) {
        this.commentOther = commentOther;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }
}

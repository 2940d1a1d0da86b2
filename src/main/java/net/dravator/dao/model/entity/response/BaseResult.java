package net.dravator.dao.model.entity.response;

/**
 * Envelope of every server reply: code 1000 means success (as HttpRequestManager reads it), other codes (2001, 6002, 6007, 6008 …)
 * carry their own meaning; tips is text meant for the user, message the server's own word.
 */
public class BaseResult<T> {

    public int code;
    public String message;
    public String tips;
    public boolean success;
    public T data;

    public boolean isSuccess() {
        return code == 1000;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseResult{code=" + code + ", message='" + message + "', tips='" + tips + "', data=" + data + '}';
    }
}

/*
 * Holds the id and url of an uploaded file; it has no setters.
 */
package net.dravator.dao.model.entity.response;

public class UploadFileResult {

    private long id;

    private String url;

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}

package net.dravator.dao.model.entity.response;

/**
 * A bookmark folder; the default folder has the empty id.
 */
public class BookmarkBean {
    private String id;

    private String name;

    public BookmarkBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

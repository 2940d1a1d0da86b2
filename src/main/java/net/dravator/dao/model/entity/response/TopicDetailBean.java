package net.dravator.dao.model.entity.response;

/**
 * Topic header: its name, colour ("#rrggbb") and share link.
 */
public class TopicDetailBean {
    private String name;

    private String color;

    private String shareUrl;

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}

package net.dravator.dao.model.entity.params;

/**
 * News page of one media; without a media id the media list itself is paged.
 */
public class MediaNewsParam extends BasePageParam {
    private String mediaId;

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}

/*
 * One push-list entry: content and display types, the related news id and title, text, two image
 * lists, share, detail and link URLs, push and release times, and several int flags, all public
 * fields.
 */
package net.dravator.dao.model.entity.response;

import java.util.List;

/**
 * 推送列表-列表类
 */

public class PushItemEntity {
    public int appId;

    public int contentType;
    public int showTyp;
    public String releaseTimeDateType;

    public int arType;
    public long id;
    public long relatedNewsId;
    public String relatedNewsTitle;
    public String content;
    public List<String> compressedImgList;

    public String shareUrl;
    public boolean isAllowComment;
    public int type;
    public String pushTime;
    public String releaseTime;
    public String detailUrl;
    public String detailImg;
    public String linkUrl;
    /**
     * 图片集合
     */
    public List<String> imgList;
    public int isSimpleActivity;

}

/*
 * Holds the fields of a push message and maps them onto the base push item's contract. The
 * abstract becomes the notification content, img becomes the image URL, and a positive newsType
 * marks the message as a news notification. Multi-item display, the big-picture style and the
 * dialog flag are fixed to true whatever the payload holds.
 */
package net.dravator.xinhuaen.mvp.ui.push;

import com.dravator.xinhuasdk.push.BasePushItem;

/**
 * 个推
 */
public class PushItem extends BasePushItem {

    public String abs;
    public int badge;
    public long docId;
    public String name;
    public int newsType;
    public int showType;
    public String img;
    public String videoUrl;
    public int replyType;
    public String pushInfoType;
    public int arType;
    public int isSimpleActivity;
    public String region;

    @Override
    public boolean isMulti() {
        return true;
    }

    @Override
    public boolean isShowBigPictrue() {
        return true;
    }

    @Override
    public String getTitle() {
        // No title is supplied, so callers of the base contract get null here and read the text
        // only from abs through getContent.
        return null;
    }

    @Override
    public String getContent() {
        return abs;
    }

    @Override
    public String getImageUrl() {
        return img;
    }

    @Override
    public boolean isNewsNotification() {
        // Zero and any negative newsType, including the int default 0 when nothing sets the field,
        // count as not a news notification; 1 or more does.
        return newsType > 0;
    }

    @Override
    public boolean isShowGetuiDialog() {
        return true;
    }

    /**
     * 通知新闻类型
     */
    @Override
    public int getNewsType() {
        return newsType;
    }

    @Override
    public String toString() {
        return "PushItem{" +
                "abs='" + abs + '\'' +
                ", badge=" + badge +
                ", docId=" + docId +
                ", name='" + name + '\'' +
                ", newsType=" + newsType +
                ", showType=" + showType +
                ", img='" + img + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", replyType=" + replyType +
                ", pushInfoType='" + pushInfoType + '\'' +
                ", arType=" + arType +
                ", isSimpleActivity=" + isSimpleActivity +
                ", region='" + region + '\'' +
                '}';
    }
}

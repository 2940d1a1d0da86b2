/*
 * Adapts a push payload to BasePushItem. The public fields hold the payload, and the overrides map
 * title, abs and img onto the base type's title, content and image URL getters. isMulti,
 * isShowBigPictrue and isShowGetuiDialog are fixed to true whatever the payload holds. toString
 * prints every field.
 */
package net.dravator.dao.model.entity.push;

import com.dravator.xinhuasdk.push.BasePushItem;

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
    public String pushInfoType;//推送信息类型
    public int arType;
    public int isSimpleActivity;
    public String title;

    public String region;

    @Override
    public String getTitle() {
        return title;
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
        // Any positive newsType counts as a news notification: newsType 3 gives true, while 0 or a
        // negative value gives false.
        return newsType > 0;
    }

    @Override
    public int getNewsType() {
        return newsType;
    }

    @Override
    public boolean isMulti() {
        // Constant true; no field affects it, and the same holds for the two flag methods below.
        return true;
    }

    @Override
    public boolean isShowBigPictrue() {
        return true;
    }

    @Override
    public boolean isShowGetuiDialog() {
        return true;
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
                ", title='" + title + '\'' +
                '}';
    }
}

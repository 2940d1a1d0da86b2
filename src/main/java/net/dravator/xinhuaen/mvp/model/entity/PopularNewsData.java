/*
 * News item for a popular-news list that adds a list position and a popular display type. It
 * overrides getItemType so that the display type, and not the inherited setting, picks the list
 * item type.
 */
package net.dravator.xinhuaen.mvp.model.entity;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.dravator.dao.model.entity.news.NewsData;

public class PopularNewsData extends NewsData {
    private int index;
    private int popularShowType;
    
    
    public int getIndex() {
        return index;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
    
    @Override
    public int getItemType() {
        // Maps the popular display type to an item type code: image-text gives 3002, and
        // video-text gives 3008, or 3015 when the inherited showType is 3015. For example,
        // popularShowType 2 with showType 3015 returns 3015.
        switch (this.popularShowType) {
            case PopularShowType.IMAGE_TEXT:
                return 3002;
            case PopularShowType.VIDEO_TEXT:
                if (this.showType == 3015) {
                    return 3015;
                }
                return 3008;
            default:
                // The two title types and an unset value (int default 0) all land here and return
                // -109.
                return -109;
        }
    }
    
    public int getPopularShowType() {
        return popularShowType;
    }
    
    public void setPopularShowType(int popularShowType) {
        this.popularShowType = popularShowType;
    }
    
    
    /**
     * Source-only annotation that lists the allowed display type values, 1 to 4.
     */
    @IntDef({
        PopularShowType.IMAGE_TEXT,
        PopularShowType.VIDEO_TEXT,
        PopularShowType.POPULAR_TITLE_IMAGE,
        PopularShowType.POPULAR_TITLE_VIDEO,})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PopularShowType {
        int IMAGE_TEXT = 1;
        int VIDEO_TEXT = 2;
        int POPULAR_TITLE_IMAGE = 3;
        int POPULAR_TITLE_VIDEO = 4;
    }
}

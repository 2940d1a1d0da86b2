/*
 * A NewsData item for the popular list that adds a position index and a popularShowType.
 * getItemType turns that type into the item-type code used in place of the one from NewsData.
 */
package net.dravator.dao.model.entity.response;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.dravator.dao.model.entity.news.NewsData;

public class PopularNewsData extends NewsData {


    /**
     * Stored and returned unchanged; nothing here derives it.
     */
    private int index;

    /**
     * 热闻类型
     */
    private int popularShowType;

    /**
     * With SOURCE retention the annotation exists only at compile time, so setPopularShowType
     * still accepts any int at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PopularShowType {

        /**
         * 图文
         */
        int IMAGE_TEXT = 0x0001;

        /**
         * 视频
         */
        int VIDEO_TEXT = 0x0002;

        /**
         * 热闻标题+封面图
         */
        int POPULAR_TITLE_IMAGE = 0x0003;

        /**
         * 热闻标题+视频
         */
        int POPULAR_TITLE_VIDEO = 0x0004;


        /**
         * 音频
         */
        int AUDIO = 0x0005;

    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPopularShowType() {
        return popularShowType;
    }

    public void setPopularShowType(@PopularShowType int popularShowType) {
        this.popularShowType = popularShowType;
    }

    /**
     * For example, VIDEO_TEXT gives 3015 when getShowType() is 3015 and 3008 for any other show
     * type. POPULAR_TITLE_IMAGE, POPULAR_TITLE_VIDEO, the unset default 0 and unknown values all
     * reach the final return.
     */
    @Override
    public int getItemType() {
        // 其他热闻类型统一返回 -109
        switch (popularShowType) {
            case PopularShowType.IMAGE_TEXT:
                return 3002;
            case PopularShowType.VIDEO_TEXT:
                if (getShowType() == 3015) {
                    return 3015;
                } else {
                    return 3008;
                }

            case PopularShowType.AUDIO:
                return 3012;


        }
        return -109;
    }
}

/*
 * Integer jump-type codes for news items, held in an interface whose fields are implicitly public
 * static final, so they act as compile-time constants.
 */
package net.dravator.dao.model.entity.news;

public interface NewsSkipType {
    /**
     * 普通
     */
    int News_Normal = 1001;
    /**
     * 专题
     */
    int News_Special = 1002;
    /**
     * 图集
     */
    int News_Atlas = 1003;
    /**
     * H5
     */
    int News_H5 = 1004;
    /**
     * 跳转直播
     */
    int News_Live = 1106;
    /**
     * AR新闻
     */
    int News_Ar = 1108;
    /**
     * 时间链
     */
    int News_TIME_CHAIN = 1010;
    /**
     * 快报跳转海报
     */
    int News_POSTER = 1011;

    /**
     * 二级专题
     */
    int News_Special_Two = 100201;
}

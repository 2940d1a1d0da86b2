/*
 * Groups public flags and an id that default to false and 0 until assigned.
 */
package net.dravator.xinhuaen.mvp.model.entity;

/**
 * 类描述：新闻跳转参数
 */

public class NewsSkipParam {

    //是否来自于专题
    public boolean isFromTopic;
    //是否来自于推送
    public boolean isFromNotification;
    //专题id
    public long specialId;

    public boolean isSkipVerticalVideo;
}

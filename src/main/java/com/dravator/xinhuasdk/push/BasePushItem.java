package com.dravator.xinhuasdk.push;

import java.io.Serializable;

/**
 * 推送消息基类，app 自己的消息 model 类请继承此类
 */
public abstract class BasePushItem implements Serializable {

    //是否为多条消息
    public abstract boolean isMulti();

    //新闻类型
    public abstract int getNewsType();

    //新闻图片网址
    public abstract String getImageUrl();

    //新闻大图片网址
    public String getBigImageUrl(){return null;};

    //是否为推送消息
    public abstract boolean isNewsNotification();

    //是否显示大图模式
    public abstract boolean isShowBigPictrue();

    //推送标题
    public abstract String getTitle();

    //推送信息
    public abstract String getContent();

    //是否显示个推自定义推送窗口
    public abstract boolean isShowGetuiDialog();
}

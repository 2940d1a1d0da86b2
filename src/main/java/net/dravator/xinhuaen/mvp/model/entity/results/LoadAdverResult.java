package net.dravator.xinhuaen.mvp.model.entity.results;

import java.io.Serializable;

/**
 * Serializable with its default serial form, so adding or removing fields changes that form.
 */
public class LoadAdverResult implements Serializable {

    public String hrefUrl;//广告跳转链接
    public long id;// 广告id
    public String imgUrl; // 图片链接
    public int isFullScreen;// 是否全屏
    public int openType;// 1：新华客户端打开 2：默认浏览器打开
    public int staySecond; // 停留时间
    public String title;// 广告标题
}

/*
 * Plain data holder for a pushed message, with public fields for its content, images, related
 * news, times and URLs. It has no behaviour of its own.
 */
package net.dravator.xinhuaen.mvp.model.entity;

import java.util.List;

/**
 * 推送的数据信息
 */
public class PushItemEntity {
    
    public int appId;
    public long id;
    public int contentType;
    public int type;
    public String relatedNewsTitle; //相关新闻标题
    public List<String> imgList;
    public String detailImg; //图片
    public int isSimpleActivity; //是否是活动报名
    
    public long relatedNewsId; //相关新闻id
    public String pushTime; // 推送时间
    public String releaseTime; //发布时间
    public String detailUrl; //详情url
    public String linkUrl;
    public String shareUrl; //分享url
    public boolean isAllowComment;//允许评论
    /**
     * The release time again, held as a long alongside the string releaseTime.
     */
    public long releaseTimeDateType; //发布时间
    public int showTyp; //显示类型
    public String content; //内容
    /**
     * Compressed images, kept separately from imgList.
     */
    public List<String> compressedImgList;// 压缩图
}

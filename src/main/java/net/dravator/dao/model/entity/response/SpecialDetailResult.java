/*
 * Describes one special topic page: its name, images, share texts and the columns it contains,
 * each column carrying its own news list. Fields are private with getter and setter pairs. The two
 * image lists are the exception: they have no accessors and are read only through getDetailImg,
 * which picks one picture from them. The column list is null until set, so callers should check it
 * before iterating.
 */
package net.dravator.dao.model.entity.response;

import java.util.List;

public class SpecialDetailResult {
    private String addTime;

    private String backgroundImage;

    /**
     * The getter is isCollect and the setter is setCollect, so JavaBeans-style tools that match on
     * accessor names see this property as "collect".
     */
    private boolean isCollect;

    private int hasMore;

    private long id;

    private String name;
    /**
     * 记者查看url
     */
    private String reporterListUrl;

    private String roundup;

    private String shareUrl;

    private int showType;

    private String unSelectThumb;

    private String wxShareDesc;

    /**
     * Each entry is one column of the topic with its own news list.
     */
    private List<SpecialSubData> themeColumnList;
    /**
     * 专题 + 编辑推荐的内置标题
     */
    private int topicInnerTitleShow;

    private List<String> compressedImgList;
    private List<String> imgList;

    public SpecialDetailResult() {
    }

    public String getAddTime() {
        return addTime;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * Prefers the first compressed image, then the first full image, and returns an empty string
     * rather than null when both lists are null or empty. For example, compressed [] and full
     * ["a.jpg"] gives "a.jpg"; only the first entry of a list is used.
     */
    public String getDetailImg(){
        if (compressedImgList!=null&&!compressedImgList.isEmpty()){
            return compressedImgList.get(0);
        }else if (imgList!=null&&!imgList.isEmpty()){
            return imgList.get(0);
        }else return "";
    }

    public int getHasMore() {
        return hasMore;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getReporterListUrl() {
        return reporterListUrl;
    }

    public String getRoundup() {
        return roundup;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getShowType() {
        return showType;
    }

    public List<SpecialSubData> getThemeColumnList() {
        return themeColumnList;
    }

    public int getTopicInnerTitleShow() {
        return topicInnerTitleShow;
    }

    public String getUnSelectThumb() {
        return unSelectThumb;
    }

    public String getWxShareDesc() {
        return wxShareDesc;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReporterListUrl(String reporterListUrl) {
        this.reporterListUrl = reporterListUrl;
    }

    public void setRoundup(String roundup) {
        this.roundup = roundup;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setThemeColumnList(List<SpecialSubData> themeColumnList) {
        this.themeColumnList = themeColumnList;
    }

    public void setTopicInnerTitleShow(int topicInnerTitleShow) {
        this.topicInnerTitleShow = topicInnerTitleShow;
    }

    public void setUnSelectThumb(String unSelectThumb) {
        this.unSelectThumb = unSelectThumb;
    }

    public void setWxShareDesc(String wxShareDesc) {
        this.wxShareDesc = wxShareDesc;
    }


}

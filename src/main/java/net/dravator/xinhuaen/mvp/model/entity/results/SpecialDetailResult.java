/*
 * Mutable holder for a detail record: strings such as name, roundup, shareUrl and image paths, a
 * long id, the int values showType, hasMore and topicInnerTitleShow, a collect flag, and a list of
 * SpecialSubData columns. Every value is reached only through its getter and setter pair, and the
 * setters store what they are given with no checks. The list is kept by reference, so later
 * changes made to it elsewhere show through getThemeColumnList. Field declarations are scattered
 * between the methods, which Java allows because methods can reach a field wherever it is
 * declared.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import java.util.List;

public class SpecialDetailResult {



        private String addTime;
        private String backgroundImage;
        /**
         * Only stored and returned here; no code in this class reads its value.
         */
        private int hasMore;

    public String getAddTime() {
        return addTime;
    }

    public String getBackgroundImage() {
        return backgroundImage;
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

    /**
     * The getter is isCollect and the setter setCollect, so bean-style tools see a property named
     * collect, while the backing field is named isCollect.
     */
    public boolean isCollect() {
        return isCollect;
    }

    private long id;
        private String name;
        private String roundup;
        private String shareUrl;
        private int showType;
        private List<SpecialSubData> themeColumnList;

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

        /**
         * Backing field for isCollect and setCollect; it defaults to false. setCollect can assign
         * it without this. because its parameter is named collect, not isCollect.
         */
        private boolean isCollect;

        private int topicInnerTitleShow;
        private String unSelectThumb;
        private String wxShareDesc;

}

/*
 * Holds the query for a vertical-video list as private fields behind plain getters and setters,
 * not as public fields like the other params. It combines paging (currentPage, pageCount),
 * compareTime and slidingType strings, optional newsId and themeId, and a list of showTypes.
 */
package net.dravator.dao.model.entity.params;

import java.util.List;

public class VerticalVideoParam extends BaseCommParam {
    private String compareTime;

    private int currentPage;

    /**
     * Boxed Long, so an unset newsId stays null, while the int paging fields start at 0; themeId
     * behaves the same way.
     */
    private Long newsId;

    private int pageCount;

    private List<Integer> showTypes;

    private String slidingType;

    private Long themeId;

    public String getCompareTime() {
        return compareTime;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public Long getNewsId() {
        return newsId;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<Integer> getShowTypes() {
        return showTypes;
    }

    public String getSlidingType() {
        return slidingType;
    }

    public Long getThemeId() {
        return themeId;
    }

    public void setCompareTime(String compareTime) {
        this.compareTime = compareTime;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setNewsId(Long newsId) {
        this.newsId = newsId;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show through
     * getShowTypes.
     */
    public void setShowTypes(List<Integer> showTypes) {
        this.showTypes = showTypes;
    }

    public void setSlidingType(String slidingType) {
        this.slidingType = slidingType;
    }

    public void setThemeId(Long themeId) {
        this.themeId = themeId;
    }
}

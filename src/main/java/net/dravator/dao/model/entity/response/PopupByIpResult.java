/*
 * Holds one popup activity's id, title, explanation text, start time and end time.
 */
package net.dravator.dao.model.entity.response;

/**
 * 根据IP获取弹窗的结果
 */
public class PopupByIpResult {
    public long activeId;
    public String title;
    public String activeExplain;
    public long startTime;
    public long endTime;
}

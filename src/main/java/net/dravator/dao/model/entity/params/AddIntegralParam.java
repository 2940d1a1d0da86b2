/*
 * Request parameters for adding points: a news id, a task string and a map of extra string data on
 * top of the common client fields, read and written through plain getters and setters.
 */
package net.dravator.dao.model.entity.params;

import java.util.Map;

public class AddIntegralParam extends BaseCommParam {
    private String newsId;
    private String task;
    private Map<String, String> otherDatas;


    public String getNewsId() {
        return newsId;
    }

    public Map<String, String> getOtherDatas() {
        return otherDatas;
    }

    public String getTask() {
        return task;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    /**
     * Keeps the given map reference as it is, and accepts null.
     */
    public void setOtherDatas(Map<String, String> otherDatas) {
        this.otherDatas = otherDatas;
    }

    public void setTask(String task) {
        this.task = task;
    }
}

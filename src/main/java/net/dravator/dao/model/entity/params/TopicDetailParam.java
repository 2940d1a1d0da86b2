/*
 * Request body naming the topic whose detail is fetched, by id.
 */
package net.dravator.dao.model.entity.params;

/**
 * Topic detail request.
 */
public class TopicDetailParam extends BaseCommParam {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}

package net.dravator.dao.model.entity.params;

/**
 * News page of one topic.
 */
public class TopicNewsParam extends BasePageParam {
    private String topicId;

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}

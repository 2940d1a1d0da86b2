/*
 * Request parameters for an answer: an answer id and content added to the common client fields,
 * with chainable setters.
 */
package net.dravator.dao.model.entity.params;

public class AnswerParam extends BaseCommParam {

    public long answerId;
    public String content;

    public AnswerParam setAnswerId(long answerId) {
        this.answerId = answerId;
        return this;
    }

    public AnswerParam setContent(String content) {
        this.content = content;
        return this;
    }

}

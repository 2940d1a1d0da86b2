/*
 * A request body for an answer: an answer id plus its text. It is built from the application-wide
 * context, so callers need no Context of their own.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import net.dravator.xinhuaen.app.EnApp;

public class AnswerParam extends BaseCommParam {
    public long answerId;
    public String content;

    public AnswerParam() {
        super(EnApp.getInstance());
    }

    public AnswerParam setAnswerId(long answerId) {
        this.answerId = answerId;
        return this;
    }

    public AnswerParam setContent(String content) {
        this.content = content;
        return this;
    }
}

/*
 * Holds two follow-read scores as plain ints: the highest score so far and the score of this
 * attempt.
 */
package net.dravator.dao.model.entity.params;

public class FollowReadResult {

    public int higestScore;//跟读最高得分

    public int  score;//本次跟读得分
}

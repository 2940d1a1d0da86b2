/*
 * A plain holder for a score and a highest score.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

public class FollowReadResult {

    public int score;//得分
    public int higestScore;

}

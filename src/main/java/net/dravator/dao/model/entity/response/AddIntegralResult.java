/*
 * Holds the reply to a score-adding request: how much was added, the new total, a completed flag
 * with its completedTips text, and the user's grade as a nested UserGradeBean. Scores are longs,
 * and every field has a plain getter and setter with no checks or derived values.
 */
package net.dravator.dao.model.entity.response;

import net.dravator.dao.model.entity.user.UserGradeBean;

public class AddIntegralResult {

    private long addScore;
    private boolean completed;
    private String completedTips;
    private long totalScore;
    private UserGradeBean userGrade;

    public long getAddScore() {
        return addScore;
    }

    public void setAddScore(long addScore) {
        this.addScore = addScore;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getCompletedTips() {
        return completedTips;
    }

    public void setCompletedTips(String completedTips) {
        this.completedTips = completedTips;
    }

    public long getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(long totalScore) {
        this.totalScore = totalScore;
    }

    public UserGradeBean getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(UserGradeBean userGrade) {
        this.userGrade = userGrade;
    }


}

/*
 * Groups a user's points data: user id, total score, current grade, daily and basic task lists,
 * and the list of grade rules, each behind a getter and setter. toString joins all six fields and
 * relies on the element types' own toString output for the grade and the lists.
 */
package net.dravator.dao.model.entity.response;

import java.util.List;

import net.dravator.dao.model.entity.user.UserGradeBean;

public class IntegralTaskResult {

    private long userId;
    private long totalScore;
    private UserGradeBean grade;
    /**
     * Daily and basic tasks share one element type; only the field they arrive in tells them
     * apart.
     */
    private List<BasicTasksBean> dailyTasks;
    private List<BasicTasksBean> basicTasks;
    private List<UserGradeBean> gradeRule;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(long totalScore) {
        this.totalScore = totalScore;
    }

    public UserGradeBean getGrade() {
        return grade;
    }

    public void setGrade(UserGradeBean grade) {
        this.grade = grade;
    }

    public List<BasicTasksBean> getDailyTasks() {
        return dailyTasks;
    }

    public void setDailyTasks(List<BasicTasksBean> dailyTasks) {
        this.dailyTasks = dailyTasks;
    }

    public List<BasicTasksBean> getBasicTasks() {
        return basicTasks;
    }

    public void setBasicTasks(List<BasicTasksBean> basicTasks) {
        this.basicTasks = basicTasks;
    }

    public List<UserGradeBean> getGradeRule() {
        return gradeRule;
    }

    public void setGradeRule(List<UserGradeBean> gradeRule) {
        this.gradeRule = gradeRule;
    }

    /**
     * String concatenation prints null fields as "null", so calling this on a partly filled object
     * does not throw.
     */
    @Override
    public String toString() {
        return "IntegralTaskResult{" +
                "userId=" + userId +
                ", totalScore=" + totalScore +
                ", grade=" + grade +
                ", dailyTasks=" + dailyTasks +
                ", basicTasks=" + basicTasks +
                ", gradeRule=" + gradeRule +
                '}';
    }
}

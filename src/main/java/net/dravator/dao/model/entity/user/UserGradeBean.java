/*
 * Describes one user grade: its level, code, name, description, a default flag, and the floor and
 * ceiling that bound it. It has only plain getters and setters, so nothing checks that floor stays
 * below ceiling.
 */
package net.dravator.dao.model.entity.user;

public class UserGradeBean {

    /**
     * Declared long while floor is an int, so the upper bound can hold values beyond the int range
     * that limits the lower bound.
     */
    private long ceiling;
    private String code;
    private String desc;
    private int floor;
    /**
     * An int flag rather than a boolean; this class does not fix which values mark the default
     * grade.
     */
    private int isDefault;
    private int level;
    private String name;

    public long getCeiling() {
        return ceiling;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public int getFloor() {
        return floor;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public void setCeiling(long ceiling) {
        this.ceiling = ceiling;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }
}

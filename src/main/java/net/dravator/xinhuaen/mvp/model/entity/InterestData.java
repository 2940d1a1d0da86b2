/*
 * Holds one interest tag with a mutable isSelect flag; toString prints only tagName, for example
 * InterestData{tagName='Sport'}.
 */
package net.dravator.xinhuaen.mvp.model.entity;

public class InterestData {
    public long id;
    public String tagName;
    public String imgUrl;
    public long createTime;
    public long modifiedTime;
    public int status;
    public String remark;
    public boolean isSelect;

    @Override
    public String toString() {
        return "InterestData{" +
                "tagName='" + tagName + '\'' +
                '}';
    }
}

/*
 * Common client fields plus a head frame value, read and written through a plain getter and
 * setter.
 */
package net.dravator.dao.model.entity.params;

public class UpdateFrameParam extends BaseCommParam {
    /**
     * 头像框
     */
    private String headFrame;

    public String getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        this.headFrame = headFrame;
    }
}

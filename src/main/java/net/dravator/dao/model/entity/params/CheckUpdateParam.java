/*
 * Request parameters for an update check: a time, a device number and a device resolution string
 * added to the common client fields.
 */
package net.dravator.dao.model.entity.params;

public class CheckUpdateParam extends BaseCommParam {
    /**
     * 添加时间
     */
    public String addTime;
    /**
     * 设备号
     */
    public String deviceNumber;
    /**
     * 设备分辨率
     */
    public String deviceResolution;

    /**
     * Each setter returns this, so all three fields can be set in one chain; any field left unset
     * stays null.
     */
    public CheckUpdateParam addTime(String addTime) {
        this.addTime = addTime;
        return this;
    }

    public CheckUpdateParam deviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
        return this;
    }

    public CheckUpdateParam deviceResolution(String deviceResolution) {
        this.deviceResolution = deviceResolution;
        return this;
    }

}

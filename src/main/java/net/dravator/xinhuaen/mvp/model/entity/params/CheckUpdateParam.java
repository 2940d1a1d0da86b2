/*
 * A request body for checking for updates. It adds the add time, device number and resolution to
 * the common fields. Each setter returns this for chaining.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import android.content.Context;

public class CheckUpdateParam extends BaseCommParam {

    public String addTime;
    public String deviceNumber;
    public String deviceResolution;

    public CheckUpdateParam(Context context) {
        super(context);
    }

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

/*
 * Location provider contract: requestLocation only starts updates, and results are read afterwards
 * through getLocationJson.
 */
package net.dravator.common.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AMapService extends IProvider {


    void stopLocation();

    /**
     * 获取当前定位信息
     */
    void requestLocation(Activity activity);

    /**
     * 获取位置信息的json
     */
    String getLocationJson();


}

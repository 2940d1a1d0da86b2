/*
 * Exposes location features through a routed provider: requestLocation asks at runtime for coarse
 * and fine location permission and starts LocationHelper only when the request comes back granted,
 * stopLocation stops it, and getLocationJson serializes the LocationInfo it currently holds. All
 * three go through the shared LocationHelper.INSTANCE, so every caller acts on one location state.
 */
package net.dravator.amap;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import location.LocationHelper;

import net.dravator.common.service.AMapService;
import net.dravator.dao.model.entity.location.LocationInfo;

@Route(path = "/amap/service")
public class AMapServiceImp implements AMapService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void stopLocation() {
        LocationHelper.INSTANCE.stopLocation();
    }

    @Override
    public void requestLocation(Activity activity){

        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        LocationHelper.INSTANCE.startLocation();
                    }
                });

    }

    @Override
    public String getLocationJson() {
        LocationInfo location = LocationHelper.INSTANCE.getLocationInfo();
        // If LocationHelper has no location and returns null, Gson produces the text "null" rather
        // than an object.
        return new Gson().toJson(location);
    }


}

/*
 * Serializable public-field holder for an address with country, province, city and coordinates.
 * latitude and longitude are strings, so callers must parse them before doing any numeric work.
 */
package net.dravator.xinhuaen.mvp.model.entity.user;

import java.io.Serializable;

public class LocationInfo implements Serializable {

    public String address;
    public String country;
    public String province;
    public String city;
    public String latitude;
    public String longitude;

}

package net.dravator.xinhuaen.mvp.model.entity;

/**
 * One entry of assets/country.json, the list the profile's region picker shows (by nicename).
 */
public class CountryBean {
    private String nicename;

    public String getNicename() {
        return nicename;
    }
}

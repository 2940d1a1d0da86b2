/*
 * Holds two string maps, header and params, set once through the constructor and never exposed by
 * any accessor.
 */
package net.dravator.xinhuaen.mvp.model.entity.js;

import java.util.Map;

public class JsPublicParam {

    private Map<String, String> header;

    private Map<String, String> params;

    public JsPublicParam(Map<String, String> header, Map<String, String> params) {
        this.header = header;
        this.params = params;
    }
}

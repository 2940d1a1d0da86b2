/*
 * A standalone request body that does not extend either base class. Its field initializers fix
 * bundle to 0 and clientType to 2, and fetch the sign from the request manager when the object is
 * created.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import net.dravator.dao.utils.HttpRequestManager;

public class QuerySdkConfigParam {

    private int bundle = 0;
    private int clientType = 2;
    private String sign = HttpRequestManager.getInstance().getSign();

    public QuerySdkConfigParam() {
    }

}

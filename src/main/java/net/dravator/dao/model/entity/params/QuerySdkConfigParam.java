/*
 * Config query parameters that stand on their own, without the common fields: a bundle value,
 * client type 2, and a sign fetched at construction.
 */
package net.dravator.dao.model.entity.params;

import net.dravator.dao.utils.HttpRequestManager;

public class QuerySdkConfigParam {
    private int bundle = 0;
    private int clientType = 2;
    private String sign = HttpRequestManager.getInstance().getSign();

}

/*
 * Common client fields plus a navigation column result object sent with the request.
 */
package net.dravator.dao.model.entity.params;

import net.dravator.dao.model.entity.response.NavColumnResult;

public class ColumnManagerParam extends BaseCommParam {

    public NavColumnResult navResult;

}

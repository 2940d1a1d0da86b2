/*
 * Request parameters for one image's detail. The id can be given in the constructor and changed
 * later through the chainable setter.
 */
package net.dravator.dao.model.entity.params;

public class GetImageDetailParam extends BaseCommParam {
    public long id;

    public GetImageDetailParam(long id) {
        this.id = id;
    }

    public GetImageDetailParam id(long id) {
        this.id = id;
        return this;
    }
}

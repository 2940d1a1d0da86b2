/*
 * Common client fields plus a private news id set by a chainable setter.
 */
package net.dravator.dao.model.entity.params;

public class NewsDetailParam extends BaseCommParam {
    private long id;

    public NewsDetailParam id(long id) {
        this.id = id;
        return this;
    }
}

/*
 * Request parameters on top of BaseCommParam: a news id, a path and a text body. Each setter
 * assigns one field and returns this, so a request can be built in a single chained expression.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import net.dravator.dao.model.entity.params.BaseCommParam;

public class FollowReadParam extends BaseCommParam {

    /**
     * newsId
     */
    public long newId;

    public String path;
    /**
     * 内容
     */
    public String text;

    public FollowReadParam setNewId(long newId) {
        this.newId = newId;
        return this;
    }

    public FollowReadParam setPath(String path) {
        this.path = path;
        return this;
    }

    public FollowReadParam setText(String text) {
        this.text = text;
        return this;
    }
}

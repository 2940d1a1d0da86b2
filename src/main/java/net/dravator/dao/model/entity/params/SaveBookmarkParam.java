/*
 * Request parameters for saving a bookmark folder: its id, its name and an int jump flag, each set
 * through a setter that returns this.
 */
package net.dravator.dao.model.entity.params;

public class SaveBookmarkParam extends BaseCommParam {

    /**
     * 收藏夹ID
     */
    public String id;
    /**
     * 收藏夹名称
     */
    public String name;
    /**
     * 是否需要跳转
     */
    public int to;

    public SaveBookmarkParam id(String id) {
        this.id = id;
        return this;
    }

    public SaveBookmarkParam name(String name) {
        this.name = name;
        return this;
    }

    public SaveBookmarkParam to(int to) {
        this.to = to;
        return this;
    }
}

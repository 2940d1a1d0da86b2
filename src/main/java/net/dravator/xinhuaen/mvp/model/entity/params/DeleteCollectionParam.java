/*
 * A request body listing the ids of collection entries to delete. It uses the application context
 * for the common fields.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import java.util.ArrayList;
import java.util.List;

import net.dravator.xinhuaen.app.EnApp;

public class DeleteCollectionParam extends BaseCommParam {

    public List<Long> ids;


    public DeleteCollectionParam() {
        super(EnApp.getInstance());
    }

    /**
     * Passing null stores an empty list, so ids is never null after this call. A non-null list is
     * kept as the same object.
     */
    public DeleteCollectionParam initIds(List<Long> ids) {
        if (ids != null) {
            this.ids = ids;
        } else {
            this.ids = new ArrayList<>();
        }
        return this;
    }

}

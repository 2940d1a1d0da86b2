/*
 * Request parameters for deleting saved items by a list of ids, on top of the common client
 * fields.
 */
package net.dravator.dao.model.entity.params;

import java.util.ArrayList;
import java.util.List;

public class DeleteCollectionParam extends BaseCommParam {
    public List<Long> ids;

    public DeleteCollectionParam() {
    }

    /**
     * A null argument is replaced by a new empty list, so ids is never null after this call.
     */
    public DeleteCollectionParam initIds(List<Long> ids) {
        if (ids != null) this.ids = ids;
        else this.ids = new ArrayList<Long>();
        return this;
    }
}

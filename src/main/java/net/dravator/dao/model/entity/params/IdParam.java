package net.dravator.dao.model.entity.params;

/**
 * Request naming one item by its id.
 */
public class IdParam extends BaseCommParam {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}

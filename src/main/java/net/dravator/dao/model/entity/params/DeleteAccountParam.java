package net.dravator.dao.model.entity.params;

/**
 * Account deletion request for the user with this id.
 */
public class DeleteAccountParam extends BaseCommParam {
    private long id;

    public void setId(long id) {
        this.id = id;
    }
}

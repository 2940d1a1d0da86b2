package net.dravator.dao.model.entity.params;

/**
 * Advert request; type selects the advert slot (1 start page, 2 column list).
 */
public class AdvertParam extends BaseCommParam {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}

package net.dravator.dao.model.entity.params;

/**
 * Ranking page of one ranking type.
 */
public class GetRankingParam extends BasePageParam {
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}

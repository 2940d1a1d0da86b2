package net.dravator.dao.model.entity.params;

/**
 * Special theme page; type names the theme group ("Series", "Explore").
 */
public class SpecialThemeParam extends BasePageParam {
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}

package net.dravator.dao.model.entity.news;

/**
 * A translator or a language the server offers: code is sent back, name is shown.
 */
public class TranslatorBean {
    private String code;

    private String name;

    public TranslatorBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

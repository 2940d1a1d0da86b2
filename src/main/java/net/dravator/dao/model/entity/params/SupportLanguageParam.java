/*
 * Common client fields plus a translator code, read and written through a plain getter and setter.
 */
package net.dravator.dao.model.entity.params;

public class SupportLanguageParam extends BaseCommParam {
    private String translatorCode;

    public String getTranslatorCode() {
        return translatorCode;
    }

    public void setTranslatorCode(String translatorCode) {
        this.translatorCode = translatorCode;
    }
}

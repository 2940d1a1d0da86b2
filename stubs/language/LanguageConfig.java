// Stand-in for the Youdao translation SDK's language type (the code names it language.LanguageConfig):
// a language's display name and its code in translation requests.
package language;

public enum LanguageConfig {
    AUTO("自动", "auto"), CHINESE("中文", "zh-CHS"), ENGLISH("英文", "en");

    /** The language speech is synthesized in when none is given. */
    public static final LanguageConfig DEFAULT = CHINESE;

    private final String name;
    private final String code;

    LanguageConfig(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}

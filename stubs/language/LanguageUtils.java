// Stand-in for the Youdao translation SDK's language lookup (the code names it language.LanguageUtils).
package language;

public class LanguageUtils {
    /** The language with this display name (e.g. "中文"), or AUTO for a name it does not know. */
    public static LanguageConfig getLangByName(String name) {
        for (LanguageConfig language : LanguageConfig.values()) {
            if (language.getName().equals(name)) {
                return language;
            }
        }
        return LanguageConfig.AUTO;
    }
}

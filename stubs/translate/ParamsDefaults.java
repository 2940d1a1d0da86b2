// Stand-in for the Youdao translation SDK's request defaults (the code names it translate.ParamsDefaults).
package translate;

public class ParamsDefaults {
    public static final String DEFAULT_SOUND = "false";
    public static final String DEFAULT_VOICE = "0";
}

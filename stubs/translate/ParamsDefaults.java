// Stand-in for the Youdao SDKs' request defaults (the code names it translate.ParamsDefaults and
// support.ParamsDefaults): translation sound and voice, the speech synthesis audio format.
package translate;

public class ParamsDefaults {
    public static final String DEFAULT_SOUND = "false";
    public static final String DEFAULT_VOICE = "0";
    public static final String DEFAULT_FORMAT = "mp3";
}

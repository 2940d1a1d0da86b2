// Stand-in for the Youdao translation SDK's TranslateHelper: the translation domains.
package com.youdao.sdk.ydonlinetranslate;

public class TranslateHelper {
    public enum DomainType {
        GENERAL
    }
}

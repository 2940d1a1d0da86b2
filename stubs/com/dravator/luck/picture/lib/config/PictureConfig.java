// Stands in for the vendored picture-selector module's constants, which are not served: the
// request code its pickers answer under and the single-choice selection mode.
package com.dravator.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}

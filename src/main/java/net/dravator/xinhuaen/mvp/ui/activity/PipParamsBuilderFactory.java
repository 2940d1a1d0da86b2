/*
 * Hands out a new, unconfigured picture-in-picture parameters builder on every call of its single
 * static method.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.app.PictureInPictureParams;

public final class PipParamsBuilderFactory {
    public static PictureInPictureParams.Builder create() {
        return new PictureInPictureParams.Builder();
    }
}

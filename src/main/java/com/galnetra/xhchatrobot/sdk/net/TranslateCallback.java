/*
 * Callbacks for a recognition result: text on success, an error message, or an in-progress hint.
 */
package com.galnetra.xhchatrobot.sdk.net;

import androidx.annotation.Keep;

@Keep
public interface TranslateCallback {

    @Keep
    void onSuccess(String text);

    @Keep
    void onFailure(String error);

    @Keep
    void onTranslating(String hint);
}

/*
 * Base64 helpers: encoding uses NO_WRAP, so the output has no line breaks, and decoding uses
 * DEFAULT flags.
 */
package com.dravator.xinhuasdk.utils;

import android.util.Base64;

/**
 * <br> ClassName:   Base64Utils
 * <br> Description: Base64 编解码
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}

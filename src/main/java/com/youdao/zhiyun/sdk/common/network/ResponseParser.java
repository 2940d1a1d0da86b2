/*
 * Static helpers that turn a NetworkResponse body into a Bitmap, a JSONObject or UTF-8 text. Each
 * returns null for a null response. toJson builds on toText and turns any failure into null.
 */
package com.youdao.zhiyun.sdk.common.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class ResponseParser {

    private ResponseParser() {
    }

    public static Bitmap toBitmap(NetworkResponse response) {
        if (response == null) {
            return null;
        }
        byte[] data = response.getBody();
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static JSONObject toJson(NetworkResponse response) {
        if (response == null) {
            return null;
        }
        // Any exception, including for an empty, non-JSON or undecodable body, is turned into
        // null.
        try {
            final String result = toText(response);
            final JSONTokener tokener = new JSONTokener(result);
            return new JSONObject(tokener);
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Decodes the whole body as UTF-8. If decoding throws, the stack trace is printed and null is
     * returned.
     */
    public static String toText(NetworkResponse response) {
        if (response == null) {
            return null;
        }
        try {
            return new String(response.getBody(), "UTF-8");
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}

/*
 * Turns a file on disk into a base64 data URI string, with the MIME type given by the caller or a
 * default.
 */
package net.dravator.xinhuaen.app

import android.text.TextUtils
import android.util.Base64
import java.io.FileInputStream
import java.io.IOException

class DataUriEncoder {
    companion object {
        // Reads the file at the path and returns it as a base64 data URI, or null on failure
        fun toDataUri(path: String, type: String): String? {
            if (TextUtils.isEmpty(path)) {
                return null
            }
            var inputStream: FileInputStream? = null
            return try {
                inputStream = FileInputStream(path)
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                // An empty type falls back to image/png, so toDataUri("/a.png", "") yields a
                // string starting "data:image/png;base64,".
                val _type = if (TextUtils.isEmpty(type)) "image/png" else type
                // NO_WRAP keeps the base64 text free of line breaks, so the URI stays a single
                // line.
                val encoded = Base64.encodeToString(buffer, Base64.NO_WRAP)
                String.format("data:%s;base64,%s", _type, encoded)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                // Runs on both success and failure, and a close error is only logged without
                // changing the returned value.
                try {
                    if (null != inputStream) {
                        inputStream.close()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}

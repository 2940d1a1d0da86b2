// Stands in for the vendored picture-selector module's media-scan helper, which is not served: the MIME
// type of a file, from its name.
package com.dravator.luck.picture.lib.tools;

import java.io.File;
import java.net.URLConnection;

public class PictureScanFileUtil {

    /** Empty when the name says nothing. */
    public static String getMimeType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "" : type;
    }
}

// Stands in for the vendored picture-selector module's media-type helper, which is not served: the
// choose mode for images and the checks the app makes on MIME types and paths.
package com.dravator.luck.picture.lib.config;

public final class PictureMimeType {

    /** The choose mode openGallery/openCamera take for pictures. */
    public static int ofImage() {
        return 1;
    }

    public static boolean isGif(String mimeType) {
        return mimeType != null && mimeType.equalsIgnoreCase("image/gif");
    }

    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    /** A content:// Uri, as opposed to a file path. */
    public static boolean isContent(String path) {
        return path != null && path.startsWith("content://");
    }
}

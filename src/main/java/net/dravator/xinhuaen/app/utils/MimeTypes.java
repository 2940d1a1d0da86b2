package net.dravator.xinhuaen.app.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * Simple utils to identify MIME types.
 */
public class MimeTypes {
    public static final String JPG_EXT = ".jpg";
    public static final String MP3_EXT = ".mp3";
    public static String TEXT_MIME = "text/*";
    public static String TEXT_MIME_FORMAT = "text/%s";
    public static String JPEG_MIME = "image/jpeg";
    public static String MP3_MIME = "audio/mp3";


    /**
     * Get extension filename
     *
     * @param file File info
     * @return filename extension
     */
    public static String getExtension(File file) {
        String name;
        String ext = "";
        // file must not be null.
        name = file.getName();
        if (!TextUtils.isEmpty(name)) {
            // With no dot, lastIndexOf gives -1 and the whole name is returned, e.g. "photo.jpg"
            // gives "jpg" but "README" gives "README".
            ext = name.substring(name.lastIndexOf(".") + 1, name.length());
        }
        return ext;
    }

    /**
     * Get mime type for a specific file.
     *
     * @param file input file
     * @return Mime type as string.
     */
    public static String getMimeType(File file) {
        String extension = getExtension(file);
        // A whole-extension match, so "jpg" matches via ".jpg" and "jpeg" via "image/jpeg". Other
        // non-empty extensions become text/<ext>, e.g. "pdf" gives "text/pdf".
        if (JPEG_MIME.endsWith("/" + extension) || JPG_EXT.equals("." + extension)) {
            return JPEG_MIME;
        }else if (MP3_MIME.endsWith("/" + extension) || MP3_EXT.equals("." + extension)){
            return MP3_MIME;
        }else if (!TextUtils.isEmpty(extension)) {
            // Use extension if no match has been found
            return String.format(TEXT_MIME_FORMAT, extension);
        }
        // No idea about mimetype, apply plain text
        return TEXT_MIME;
    }

}

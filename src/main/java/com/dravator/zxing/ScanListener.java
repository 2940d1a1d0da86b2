package com.dravator.zxing;

/**
 * Decodes an image picked from the album in place of the built-in decoder.
 */
public interface ScanListener {

    /**
     * @return the text found in the image at imagePath, or null/empty when there is none
     */
    String decodeImage(String imagePath);
}
